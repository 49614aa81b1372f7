/*
 * Lets a user with a shop post a paid question: they describe the problem, attach up to four
 * pictures and pick crops as tags, and it also shows a preview of dialogues fetched from the
 * server. Crops are picked in SelectCropActivity and come back as a CropSelectedEvent over
 * EventBus, not as an activity result; applyCrops then refills the tag grid and rebuilds
 * selectedPlants, which submitQuestion later sends. The activity is registered on EventBus from
 * onCreate to onDestroy, so it can receive that event while another screen is in front. A
 * successful submission subscribes to pushes for the new question, opens its detail screen and
 * finishes.
 */
package com.telrivel.florist.question.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.PDApplication;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.ui.BaseListAdapter;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.ui.SelectCropActivity;
import com.telrivel.florist.base.widget.FixHeightGridView;
import com.telrivel.florist.base.widget.PicModelSelectGridView;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.push.ui.PushSubscriber;
import com.telrivel.florist.question.event.CropSelectedEvent;
import com.telrivel.florist.question.request.CreatePayQuestionRequest;
import com.telrivel.florist.question.request.FullUrlRequest;
import com.telrivel.florist.question.model.CropItemModel;
import com.telrivel.florist.question.model.DialogueModel;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpSubmitQuestionActivity extends BaseActivity implements View.OnClickListener, PicModelSelectGridView.ImageSelectInterface {
    private PicModelSelectGridView picGrid;
    private EditText extraEditText;
    private FixHeightGridView tagGrid;
    private TagAdapter tagAdapter;
    /**
     * Comma-joined keys of the chosen crops as built by applyCrops; it stays null until the first
     * CropSelectedEvent arrives.
     */
    private String selectedPlants;

    public TextView positionView;
    private View editTags;
    private View moreButton;
    private RecyclerView chatList;
    DialogueAdapter chatAdapter;
    private View chatListRoot;

    /**
     * Replaces the tag list with the given crops and rebuilds selectedPlants from their keys. For
     * keys 3 and 7 it becomes "3,7".
     */
    private void applyCrops(ArrayList<CropItemModel> models) {
        tagAdapter.clear();
        tagAdapter.addAll(models);
        // The hint is rebuilt only while the text box is empty. For crops named A and B it reads
        // "A、B" followed by the question suffix.
        if (TextUtils.isEmpty(extraEditText.getText().toString())) {
            StringBuilder hintSb = new StringBuilder();
            StringBuilder idsb = new StringBuilder();
            int size = models.size();
            for (int i = 0; i < size; ++i) {
                hintSb.append(models.get(i).name);
                idsb.append(models.get(i).key);
                // A separator goes only between items, so there is none at the end; an empty list
                // gives an empty selectedPlants and a hint that is just the suffix.
                if (i + 1 < size) {
                    hintSb.append("、");
                    idsb.append(",");
                }
            }
            selectedPlants = idsb.toString();
            hintSb.append("怎么了？");
            extraEditText.setHint(hintSb);
        } else {
            StringBuilder idsb = new StringBuilder();
            int size = models.size();
            for (int i = 0; i < size; ++i) {
                idsb.append(models.get(i).key);
                if (i + 1 < size) {
                    idsb.append(",");
                }
            }
            selectedPlants = idsb.toString();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any exception from the grid's result handling is caught and dropped, so it does not
            // reach the activity.
            picGrid.handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A user without a shop is sent to login and the activity is finished.
        if (!UserHelper.getInstance().hasShop()) {
            UserHelper.getInstance().startLogin();
            finish();
        }
        setContentView(R.layout.activity_submit_sp_question);
        editTags = findViewById(R.id.edit_tags);
        editTags.setOnClickListener(this);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        picGrid = (PicModelSelectGridView) findViewById(R.id.submit_question_camera);
        picGrid.setImageSelectInterface(this);
        // Caps the grid at four pictures.
        picGrid.setMaxSize(4);
        tagGrid = (FixHeightGridView) findViewById(R.id.tags);
        tagAdapter = new TagAdapter(this);
        tagGrid.setAdapter(tagAdapter);
        baseTitleBar.setTitle("提问");
        baseTitleBar.setSubmitButtonText("提交");
        baseTitleBar.setBackButtonText("取消");
        extraEditText = (EditText) findViewById(R.id.submit_question_extra_edittext);
        baseTitleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap for which ClickUtils.isFastClick returns true is dropped and sends
                // nothing.
                if (!ClickUtils.isFastClick()) {
                    submitQuestion();
                }
            }
        });
        positionView = (TextView) findViewById(R.id.submit_question_pos);
        UserModel userModel = UserHelper.getInstance().getUserInfo();
        // Province, city and district are joined with no separator between them.
        positionView.setText(String.format("%s%s%s", userModel.province, userModel.city, userModel.district));

        //聊天列表
        chatListRoot = findViewById(R.id.chat_list_root);
        chatList = (RecyclerView) findViewById(R.id.list);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        chatAdapter = new DialogueAdapter(SpSubmitQuestionActivity.this);
        //设置adapter
        chatList.setAdapter(chatAdapter);
        //设置LayoutManager
        chatList.setLayoutManager(mLayoutManager);

        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(this);

        // Starts the request for the dialogue preview once the views are bound, because its
        // callback writes into chatAdapter and chatListRoot.
        loadServedDialogues();
    }

    /**
     * Checks the trimmed description first, then the pictures; both must be present before a
     * request is sent.
     */
    private void submitQuestion() {
        String extraText = extraEditText.getText().toString().trim();
        if (TextUtils.isEmpty(extraText)) {
            ToastHelper.getInstance().setText("请您描述问题").show();
            return;
        }
        CreatePayQuestionRequest request = new CreatePayQuestionRequest();
        request.addParam("plants", selectedPlants);
        request.addParam("content", extraText);
        // Without at least one picture only a toast is shown and no request goes out.
        if (picGrid.getData().size() > 0) {
            StringBuilder idsb = new StringBuilder();
            // Sends the picture ids as a JSON array of strings, for example ids a1 and b2 give
            // ["a1","b2"].
            idsb.append("[");
            for (int i = 0; i < picGrid.getData().size(); ++i) {
                idsb.append("\"").append(picGrid.getData().get(i).id).append("\"");
                if (i != picGrid.getData().size() - 1) {
                    idsb.append(",");
                }
            }
            idsb.append("]");
            request.addParam("pics", idsb.toString());
            showLoading("提交中...");
            requestManager.send(request, new ResponseCallback() {
                // Set in onParse from the "question" object and read in onResponse.
                QuestionModel question;

                @Override
                public void onError(VolleyError volleyError) {
                    hideLoading();
                    super.onError(volleyError);
                }

                @Override
                public void onResponse(String response, boolean fromCache) {
                    super.onResponse(response, fromCache);
                    // Success needs errorCode 0 and a positive question id. The id is used for the
                    // push subscription and is passed to the detail screen as BUNDLE_QID before
                    // this screen finishes.
                    if (errorCode == 0 && question.questionId > 0) {
                        ToastHelper.getInstance().setText("提交成功").show();
                        PushSubscriber.getInstance().subscribe(question.questionId);

                        Intent intent = new Intent(SpSubmitQuestionActivity.this, SpQuestionDetailActivity.class);
                        intent.putExtra("BUNDLE_QID", question.questionId);
                        startActivity(intent);
                        finish();
                    }
                    // The loading indicator is hidden on both success and failure.
                    hideLoading();
                }

                @Override
                public void onParse(JSONObject data, boolean fromCache) throws JSONException {
                    super.onParse(data, fromCache);
                    question = new QuestionModel(data.optJSONObject("question"));
                }
            });
        } else {
            ToastHelper.getInstance().setText("请选择花卉").show();
        }
    }

    @Override
    public void onPicAdded(PicModel picModel) {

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
    public void onClick(View view) {
        if (!ClickUtils.isFastClick()) {
            if (view == editTags) {
                Intent intent = new Intent(SpSubmitQuestionActivity.this, SelectCropActivity.class);
                intent.putParcelableArrayListExtra("BUNDLE_CROPS", tagAdapter.getItems());
                startActivity(intent);
            } else if (view == moreButton) {
                startActivity(new Intent(SpSubmitQuestionActivity.this, DialogueListActivity.class));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy bound the period during which
        // onCropSelectEvent can be called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onCropSelectEvent(CropSelectedEvent event) {
        applyCrops(event.crops);
    }

    /**
     * Shows each chosen crop as a rounded text tag. Tapping a tag re-opens crop selection by
     * simulating a click on editTags.
     */
    class TagAdapter extends BaseListAdapter<CropItemModel> {
        class TagViewHolder {
            TextView textView;
        }

        /**
         * The color is looked up once when the adapter is created and reused for every tag.
         */
        private int textColor = PDApplication.getInstance().getResources().getColor(R.color.master_text_color_1);

        public TagAdapter(Context context) {
            super(context, R.layout.view_question_tag, new ArrayList<CropItemModel>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagViewHolder tagViewHolder;
            // The inflated TextView is itself the row view and carries its holder as its tag, so a
            // recycled row skips inflation.
            if (convertView == null) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_question_tag, null);
                tagViewHolder = new TagViewHolder();
                tagViewHolder.textView = textView;
                textView.setTag(tagViewHolder);
                convertView = tagViewHolder.textView;
            } else {
                tagViewHolder = (TagViewHolder) convertView.getTag();
            }

            CropItemModel item = getItem(position);

            tagViewHolder.textView.setBackgroundResource(R.drawable.btn_white_round);
            tagViewHolder.textView.setText(item.name);
            tagViewHolder.textView.setTextColor(textColor);
            // The listener is set again on every bind. performClick routes the tap through
            // onClick, so the fast-click check still applies.
            tagViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editTags.performClick();
                }
            });

            return convertView;
        }
    }

    /**
     * Requests dialogues with rn=15, pn=0 and preTime=0, then shows at most three of them.
     */
    private void loadServedDialogues() {
        FullUrlRequest request = new FullUrlRequest("http://t.app.example/payquestion/servedme");
        request.addParam("rn", "15");
        request.addParam("pn", "0");
        request.addParam("preTime", "0");
        requestManager.send(request, new ResponseCallback() {
            // dialogues holds at most three parsed entries, while dialogueCount keeps the full
            // length of the returned list.
            ArrayList<DialogueModel> dialogues = new ArrayList<>();
            int dialogueCount;

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (errorCode == 0) {
                    chatAdapter.clearItems();
                    chatAdapter.addItems(dialogues);
                }
                // Visibility depends on the full count, not on the entries kept. Zero hides the
                // section, one to three show it without the more button, and five, for example,
                // show three rows plus the more button. This runs even when errorCode is nonzero.
                if (dialogueCount == 0) {
                    chatListRoot.setVisibility(View.GONE);
                } else if (dialogueCount <= 3) {
                    chatListRoot.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                } else {
                    chatListRoot.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onParse(JSONObject data, boolean fromCache) throws JSONException {
                super.onParse(data, fromCache);
                JSONArray list = data.optJSONArray("list");
                dialogueCount = list.length();
                // Stops at three entries or at the end of the list, whichever comes first.
                for (int i = 0, size = list.length(); i < 3 && i < size; ++i) {
                    DialogueModel dialogue = new DialogueModel(list.getJSONObject(i));
                    dialogues.add(dialogue);
                }
            }
        });
    }
}
