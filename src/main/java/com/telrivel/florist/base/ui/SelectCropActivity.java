/*
 * Flattens the crop groups into one multiple-choice list, checks the rows whose key matches a crop
 * passed in, and on submit sends the checked rows back. Row i of the list and index i of crops
 * always refer to the same crop, which is how check states are mapped to crops in both directions.
 * initViews reads chosen, so parseIntent must have set it first; it is never null afterwards.
 */
package com.telrivel.florist.base.ui;

import android.content.res.Resources;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telrivel.florist.R;
import com.telrivel.florist.question.event.CropSelectedEvent;
import com.telrivel.florist.question.model.CropGroupModel;
import com.telrivel.florist.question.model.CropItemModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * Chooses the crops of a question from the groups of res/raw/crops.json. The crops already chosen
 * come in BUNDLE_CROPS and start checked; the submit button posts the checked ones in a
 * CropSelectedEvent and closes.
 */
public class SelectCropActivity extends BaseSlideActivity {

    /**
     * Every crop of every group in catalogue order; list row positions index into it.
     */
    private final ArrayList<CropItemModel> crops = new ArrayList<>();
    private ArrayList<CropItemModel> chosen;
    private ListView listView;

    @Override
    protected void parseIntent() {
        chosen = getIntent().getParcelableArrayListExtra("BUNDLE_CROPS");
        // A missing extra becomes an empty list, so initViews simply checks nothing.
        if (chosen == null) {
            chosen = new ArrayList<>();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_crop);
        BaseTitleBar bar = findViewById(R.id.title_bar);
        bar.setTitle(getString(R.string.select_crop_title));
        bar.setSubmitButtonText(getString(R.string.select_crop_done));
        bar.setSubmitOnClick(v -> submit());
        listView = findViewById(R.id.crop_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayList<String> labels = new ArrayList<>();
        for (CropGroupModel group : readGroups(getResources())) {
            crops.addAll(group.crops);
        }
        for (CropItemModel crop : crops) {
            // The first crop of a group carries the group's name.
            labels.add(crop.isFirst ? crop.fenlei + " · " + crop.name : crop.name);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        // Matching is by key, not by object, because the crops passed in are separate instances;
        // e.g. catalogue keys [a, b, c] with chosen [c] checks row 2 only, and a key that appears
        // twice in the catalogue checks both rows.
        for (int i = 0; i < crops.size(); i++) {
            for (CropItemModel crop : chosen) {
                if (crop.key.equals(crops.get(i).key)) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    /** The crop catalogue, in groups, that questions and followed crops are chosen from. */
    public static ArrayList<CropGroupModel> readGroups(Resources resources) {
        ArrayList<CropGroupModel> groups = new ArrayList<>();
        try {
            // The "\A" delimiter makes the whole resource one token, so next() returns the entire
            // file as a single string.
            JSONArray array = new JSONArray(new Scanner(resources.openRawResource(R.raw.crops), "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                // Each group also receives its position in the array.
                groups.add(new CropGroupModel(array.optJSONObject(i), i));
            }
        } catch (JSONException e) {
            // Malformed JSON is rethrown unchecked, so callers need no handler.
            throw new IllegalStateException(e);
        }
        return groups;
    }

    private void submit() {
        // Checked crops come out in list order, not in the order they were first chosen.
        ArrayList<CropItemModel> checked = new ArrayList<>();
        for (int i = 0; i < crops.size(); i++) {
            if (listView.isItemChecked(i)) {
                checked.add(crops.get(i));
            }
        }
        EventBus.getDefault().post(new CropSelectedEvent(checked));
        finish();
    }
}
