/*
 * Collects a question's title, text, chosen crops and up to six pictures and sends them as one
 * request. Crops arrive as a CropSelectedEvent over the EventBus while the screen is registered,
 * between onCreate and onDestroy. Picture picks come back through onActivityResult into the grid.
 * createRequest and onSubmitted are the hooks a subclass overrides to send a different request or
 * react differently, while submit keeps the check and the shared parameters. A tap on the crop
 * line opens the picker with the current list, and any other click handed to onClick submits.
 */
package com.telrivel.florist.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.SelectCropActivity;
import com.telrivel.florist.base.widget.PicModelSelectGridView;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.question.event.AddQuestionEvent;
import com.telrivel.florist.question.event.CropSelectedEvent;
import com.telrivel.florist.question.model.CropItemModel;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.CreateQuestionRequest;
import com.telrivel.florist.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks a question: its title ("content"), text ("extra"), the crops chosen in SelectCropActivity
 * ("plants", keys joined by commas) and pictures ("pics") go out with CreateQuestionRequest. The
 * question the server answers ("question") is posted in an AddQuestionEvent and opened.
 */
public class SubmitQuestionContentActivity extends BaseSlideActivity implements View.OnClickListener, PicModelSelectGridView.ImageSelectInterface {

    /**
     * Protected so a subclass can prefill the fields.
     */
    protected EditText titleEdit;
    protected EditText textEdit;
    protected PicModelSelectGridView picGrid;
    private TextView cropText;
    /**
     * Starts empty, so the picker gets an empty list and submit sends an empty "plants". showCrops
     * replaces the whole list rather than appending to it.
     */
    protected ArrayList<CropItemModel> crops = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onCropSelected receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_submit_question);
        baseTitleBar = findViewById(R.id.title_bar);
        baseTitleBar.setTitle("提问");
        baseTitleBar.setBackButtonText("取消");
        baseTitleBar.setSubmitButtonText("提交");
        // The submit button shares this listener, and onClick tells it apart from the crop line by
        // comparing views.
        baseTitleBar.setSubmitOnClick(this);
        titleEdit = findViewById(R.id.submit_question_title);
        textEdit = findViewById(R.id.submit_question_extra_edittext);
        cropText = findViewById(R.id.submit_question_crop);
        cropText.setOnClickListener(this);
        picGrid = findViewById(R.id.submit_question_camera);
        picGrid.setImageSelectInterface(this);
        picGrid.setMaxSize(6);
    }

    /** The request the form goes out with. */
    protected BaseRequest createRequest() {
        return new CreateQuestionRequest();
    }

    /** After the server took the question. */
    protected void onSubmitted(QuestionModel question) {
        // The event is posted before the detail screen starts, so listeners already hold the new
        // question when it opens.
        EventBus.getDefault().post(new AddQuestionEvent(question));
        Intent intent = new Intent(this, QuestionDetailListActivity.class);
        intent.putExtra("BUNDLE_QID", question.questionId);
        startActivity(intent);
        // Closes the form, so going back from the detail does not return to it.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Drops a click that follows another too quickly, so a double tap neither sends two
        // requests nor opens the picker twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == cropText) {
            Intent intent = new Intent(this, SelectCropActivity.class);
            // Passes the current selection to the picker; the choice comes back as a
            // CropSelectedEvent, not as an activity result.
            intent.putParcelableArrayListExtra("BUNDLE_CROPS", crops);
            startActivity(intent);
        } else {
            submit();
        }
    }

    private void submit() {
        // Trimmed, so a title of only spaces counts as empty and nothing is sent.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.getInstance().setText("请输入您的问题").show();
            return;
        }
        // Crop keys are kept in list order: keys a and b become plants "a,b", and no crops give an
        // empty string.
        ArrayList<String> keys = new ArrayList<>();
        for (CropItemModel crop : crops) {
            keys.add(crop.key);
        }
        // Built through the hook so that a subclass can add its own parameters before the shared
        // ones.
        BaseRequest request = createRequest();
        request.addParam("content", title);
        request.addParam("extra", textEdit.getText().toString().trim());
        request.addParam("plants", TextUtils.join(",", keys));
        request.addParam("pics", picGrid.getArrayString());
        // The indicator is hidden in both onError and onResponse, so each outcome closes it.
        showLoading("提交中...");
        requestManager.send(request, new ResponseCallback() {
            QuestionModel question;

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                super.onError(error);
            }

            @Override
            public void onParse(JSONObject data, boolean fromCache) throws JSONException {
                super.onParse(data, fromCache);
                // A missing "question" object passes null to QuestionModel.
                question = new QuestionModel(data.optJSONObject("question"));
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                hideLoading();
                // Only errorCode 0 counts as accepted; on any other code the form stays open for
                // another try.
                if (errorCode == 0) {
                    ToastHelper.getInstance().setText("提交成功").show();
                    onSubmitted(question);
                }
            }
        });
    }

    /** Shows the crops by name, e.g. "月季、兰花". */
    protected void showCrops(ArrayList<CropItemModel> crops) {
        // Keeps the given list itself, so a later submit and the picker use exactly these crops.
        this.crops = crops;
        ArrayList<String> names = new ArrayList<>();
        for (CropItemModel crop : crops) {
            names.add(crop.name);
        }
        // An empty list leaves the crop line blank.
        cropText.setText(TextUtils.join("、", names));
    }

    @Subscribe
    public void onCropSelected(CropSelectedEvent event) {
        // Called by EventBus; with the default thread mode it runs on the thread that posted the
        // event.
        showCrops(event.crops);
    }

    /**
     * The grid keeps the pictures itself, and submit reads them with getArrayString, so these grid
     * callbacks need no handling here.
     */
    @Override
    public void onPicAdded(PicModel model) {
    }

    @Override
    public void onPicsLimitReached() {
    }

    @Override
    public void onPicsCleared() {
    }

    @Override
    public void onPicsChanged() {
    }

    @Override
    public void onPicReplaced(int position, PicModel model) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the grid so that picture picks the grid started reach it.
        picGrid.handleActivityResult(requestCode, resultCode, data);
    }
}
