/*
 * Renders one card that shows either a user's profile header or a single trends entry (a
 * question/answer or a quan post), depending on the object passed to setInfo. The profile header
 * lives in a ViewStub that updateHeadVisibility inflates on first use. fillHeader then fills it
 * from the stored user and ends in updateFollowButton, which rebinds the action button and redraws
 * itself after a follow or unfollow request succeeds. onClick routes taps to activities through
 * BUNDLE_ intent extras and reads user or trendsModel, so the matching setInfo call must come
 * before any tap. Header metrics are cached so they can be applied to a header inflated later.
 */
package com.telrivel.florist.user.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.album.AlbumActivity;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.base.widget.CircleImageView;
import com.telrivel.florist.base.widget.PicModelGridView;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.eshop.ui.ShopLoginDayActivity;
import com.telrivel.florist.quan.ui.QuanDetailActivity;
import com.telrivel.florist.quan.ui.QuanUserListActivity;
import com.telrivel.florist.question.model.CropItemModel;
import com.telrivel.florist.question.ui.QuestionDetailListActivity;
import com.telrivel.florist.question.ui.QuestionListActivity;
import com.telrivel.florist.question.ui.ReplyListOfUserActivity;
import com.telrivel.florist.question.widget.CustomRadioGroup;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.TrendsModel;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.request.FollowRequest;
import com.telrivel.florist.user.request.UnfollowRequest;
import com.telrivel.florist.user.ui.BlockUserActivity;
import com.telrivel.florist.user.ui.EditUserInfoActivity;
import com.telrivel.florist.user.ui.UserListActivity;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.DensityUtils;
import com.telrivel.florist.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class NewUserCardView extends BaseCardView implements View.OnClickListener {
  /**
   * Stays null until the header stub is inflated; updateHeadVisibility treats null here as "not
   * yet inflated".
   */
  public CircleImageView avatarView;
  public TextView nameView;
  /**
   * Set only by setInfo when it receives a UserModel; fillHeader does nothing while this is null,
   * and the header click branches dereference it.
   */
  private UserModel user;
  /**
   * Set only by setInfo when it receives a TrendsModel; the picture, title, content and
   * next-layout click branches read it.
   */
  private TrendsModel trendsModel;

  private LinearLayout nextLayout;
  private View nextDivider;
  private CircleImageView cardAvatar;
  private TextView cardTitleInfo;
  private TextView cardExpress;
  private TextView cardTitle;
  private TextView cardContent;
  private View cardPicRoot;
  private ImageView cardPic;
  private View cardPicMore;
  private TextView cardAddress;
  private PicModelGridView picGrid;

  private ViewStub headStub;
  private RelativeLayout userInfoView;
  private View zuiView;
  private NewUserInfoHeaderView headerView;
  private TextView editButton;

  /**
   * Cached by setHeaderMetrics so the values can be pushed into headerView once the stub has been
   * inflated.
   */
  private float headerScale;
  private int headerOffset;

  private TextView identityText, addressText, expressText,
      introText, zanNum, zanTextNum, zanTotalNum, briskText, guanzhuNum, fensNum, hostNum, questionNum,
      askNum, statusNum;
  private View huoLayout, guanzhuLayout, fensLayout, hostLayout, questionLayout;
  private View askLayout, statusLayout, blockView, block7View, block30View, block999View, blockPhoneView;
  private CustomRadioGroup radioGroup;

  /**
   * Integer math multiplies before dividing, so a 1080 px wide screen gives 1080 * 390 = 421200,
   * then / 1125 = 374 (374.4 truncated).
   */
  private final int imageHeight = DensityUtils.getScreenWidth() * 390/1125;

  public NewUserCardView(Context context) {
    super(context);
  }

  public NewUserCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NewUserCardView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Binds only the views that are always in the card layout and makes the title, content, picture
   * root and next layout clickable. The profile header views are not looked up here because they
   * exist only after the stub is inflated.
   */
  @Override protected void initViews() {
    headStub = (ViewStub)findView(R.id.user_head);
    userInfoView = (RelativeLayout) findView(R.id.userinfo_view);

    nextLayout = (LinearLayout)findView(R.id.next_layout);
    nextDivider = findView(R.id.next_xian);
    cardAvatar = (CircleImageView)findView(R.id.user_card_av);
    cardTitleInfo = (TextView)findView(R.id.userinfo_title);
    cardExpress = (TextView) findView(R.id.userinfo_expree);
    cardTitle = (TextView)findView(R.id.user_card_title);
    cardTitle.setOnClickListener(this);
    cardContent = (TextView)findView(R.id.user_card_content);
    cardContent.setOnClickListener(this);
    cardPicRoot = findView(R.id.user_card_pic_root);
    cardPicRoot.setOnClickListener(this);
    cardPic = (ImageView)findView(R.id.user_card_pic);
    cardPicMore = findView(R.id.user_card_pic_more);
    picGrid = (PicModelGridView) findView(R.id.image_card_pic);
    // Passes a cap of 6 to the grid used for quan post pictures.
    picGrid.setMaxCount(6);
    cardAddress = (TextView)findView(R.id.user_card_address);

    nextLayout.setOnClickListener(this);
  }

  /**
   * Stores the values every time, so a call made before the header exists is not lost. The values
   * are forwarded immediately only if headerView is already inflated.
   */
  public void setHeaderMetrics(float scale, int offset) {
    headerScale = scale;
    headerOffset = offset;
    if (headerView != null) {
      headerView.setHeaderMetrics(scale, offset);
    }
  }

  /**
   * isShow inflates (on first use), fills and shows the header, or just hides it. isZui true hides
   * zuiView.
   */
  public void updateHeadVisibility(boolean isShow, boolean isZui) {
    if (isShow) {
      // A ViewStub can be inflated only once, because it removes itself from its parent. This null
      // check is the guard that keeps a second show from calling inflate again.
      if (avatarView == null) {
        headStub.inflate();
        avatarView = (CircleImageView) findView(R.id.userinfo_headav);
        avatarView.setOnClickListener(this);
        avatarView.bringToFront();
        nameView = (TextView)findView(R.id.user_name);
        identityText = (TextView) findView(R.id.user_identity);
        addressText = (TextView)findView(R.id.user_address);
        expressText = (TextView)findView(R.id.user_express);
        introText = (TextView)findView(R.id.user_intro);
        zanNum = (TextView)findView(R.id.zan_num);
        zanTextNum = (TextView)findView(R.id.zan_text_num);
        zanTotalNum = (TextView)findView(R.id.zan_total_num);
        briskText = (TextView)findView(R.id.user_brisk);
        guanzhuNum = (TextView)findView(R.id.user_guanzhu_num);
        fensNum = (TextView)findView(R.id.user_fens_num);
        hostNum = (TextView)findView(R.id.user_host_num);
        questionNum = (TextView)findView(R.id.user_question_num);
        askNum = (TextView)findView(R.id.user_ask_num);
        statusNum = (TextView)findView(R.id.user_zhuangt_num);

        headerView = (NewUserInfoHeaderView)findView(R.id.user_info_head);
        editButton = (TextView)findView(R.id.user_info_edit);

        zuiView = findView(R.id.zui_view);

        huoLayout = findView(R.id.huo_layout);
        huoLayout.setOnClickListener(this);
        guanzhuLayout = findView(R.id.guanzhu_layout);
        guanzhuLayout.setOnClickListener(this);
        fensLayout = findView(R.id.fens_layout);
        fensLayout.setOnClickListener(this);
        hostLayout = findView(R.id.host_layout);
        hostLayout.setOnClickListener(this);
        questionLayout = findView(R.id.question_layout);
        questionLayout.setOnClickListener(this);
        askLayout = findView(R.id.ask_layout);
        askLayout.setOnClickListener(this);
        statusLayout = findView(R.id.zhuang_layout);
        statusLayout.setOnClickListener(this);

        blockView = findView(R.id.userinfo_block);
        block7View = findView(R.id.userinfo_block_7);
        block7View.setOnClickListener(this);
        block30View = findView(R.id.userinfo_block_30);
        block30View.setOnClickListener(this);
        block999View = findView(R.id.userinfo_block_999);
        block999View.setOnClickListener(this);
        blockPhoneView = findView(R.id.userinfo_block_phone);
        blockPhoneView.setOnClickListener(this);

        radioGroup = (CustomRadioGroup) findView(R.id.user_card_radiogroup);

        // Re-applies metrics that may have been stored by setHeaderMetrics while headerView was
        // still null.
        setHeaderMetrics(headerScale, headerOffset);
      }

      // Fills the views before they become visible, so stale or empty values are never shown.
      fillHeader();
      // After inflation, a ViewStub forwards setVisibility to the layout it inflated, so this
      // shows the header itself.
      headStub.setVisibility(VISIBLE);
      zuiView.setVisibility(isZui ? GONE : VISIBLE);
    } else {
      // Setting GONE on a stub that was never inflated does not inflate it, so hiding stays cheap.
      headStub.setVisibility(GONE);
    }
  }

  /**
   * Does nothing without a user. If the header is not inflated yet, it calls
   * updateHeadVisibility(true, true), which inflates the header and calls back here with
   * avatarView set, so the recursion stops after one level. That path also forces the header
   * visible with zuiView hidden.
   */
  public void fillHeader() {
    if (user != null) {
      if (avatarView != null) {
        user.loadAvatar(avatarView, false);
        nameView.setText(!TextUtils.isEmpty(user.nickname) ? user.nickname : "暂无昵称");

        // Gender 1 uses the man icon and 2 the woman icon; any other value, including 0, gets the
        // icon_baomi drawable.
        if (user.gender == 1) {
          nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_man, 0);
        } else if (user.gender == 2) {
          nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_woman, 0);
        } else {
          nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_baomi, 0);
        }

        identityText.setText(!TextUtils.isEmpty(user.identity) ? user.identity : "未填写");
        // identityType 1 gets the icon_user_expret drawable; every other value gets the combined
        // icon.
        if (user.identityType == 1) {
          identityText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_user_expret, 0, 0, 0);
        } else {
          identityText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_combined, 0, 0, 0);
        }
        addressText.setText(user.address);

        if (!TextUtils.isEmpty(user.signature)) {
          expressText.setVisibility(VISIBLE);
          expressText.setText(user.signature);
        } else {
          expressText.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(user.intro)) {
          introText.setVisibility(VISIBLE);
          introText.setText(user.intro);
        } else {
          introText.setVisibility(GONE);
        }

        // Counts are shown as plain integers through string concatenation, unlike the delayed fans
        // update in onClick, which uses TimeUtils.formatCount.
        zanTotalNum.setText(user.likeCount + "");
        briskText.setText(user.briskCount + "");
        guanzhuNum.setText(user.followCount + "");
        fensNum.setText(user.fansCount + "");
        hostNum.setText(user.hostCount + "");
        questionNum.setText(user.questionCount + "");
        askNum.setText(user.askCount + "");
        statusNum.setText(user.trendsCount + "");

        // Block controls depend on the logged-in user's isAdmin flag, not on the profile being
        // shown.
        UserModel userModel = UserHelper.getInstance().getUserInfo();
        blockView.setVisibility(userModel.isAdmin ? VISIBLE : GONE);

        // With the ratio shown it is formatted to two decimals plus a percent sign, for example
        // 97.5 becomes "97.50%". The label switches to the "no rating" text when the ratio is 0 or
        // below.
        if (user.showPositiveRatio) {
          zanNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_good_positive_ratio, 0, 0, 0);
          zanNum.setText(String.format("%.2f", user.positiveRatio)+"%");
          zanTextNum.setText(user.positiveRatio > 0 ? "好评率" : "暂无评率");
        } else {
          // Fewer than 10 likes this month falls back to the view count. For example,
          // monthZanCount 7 and monthViewCount 250 show "250" with the 30-day answer-views label,
          // while monthZanCount 12 shows "12" with the 30-day likes label.
          zanNum.setText(user.monthZanCount < 10 ? user.monthViewCount + "" : user.monthZanCount + "");
          zanNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_num, 0, 0, 0);
          zanTextNum.setText(user.monthZanCount < 10 ? "30天内回答浏览量" : "30天内获得赞");
        }

        // Copies crop names into a string list. clearItems runs before setItems so that refilling
        // the header replaces the tags instead of appending to them.
        List<CropItemModel> tagList = user.crops;
        if (tagList.size() > 0) {
          radioGroup.setVisibility(VISIBLE);
          ArrayList<String> tagViewList = new ArrayList<String>();
          for (int i = 0; i < tagList.size(); i++) {
            tagViewList.add(tagList.get(i).name);
          }
          radioGroup.clearItems();
          radioGroup.setItems(tagViewList);
        } else {
          radioGroup.setVisibility(GONE);
        }

        // Runs last so the button reflects the user just bound.
        updateFollowButton();
      } else {
        updateHeadVisibility(true, true);
      }
    }
  }

  @Override public int getLayoutId() {
    return R.layout.cardview_new_user;
  }

  @Override protected String getRefreshLoadingText() {
    return "加载中,请稍后...";
  }

  @Override protected String getRefreshNoMoreText() {
    return "暂无更多";
  }

  /**
   * Taps that ClickUtils reports as fast are dropped. Views are matched by identity against
   * fields. A clicked view is never null, so header fields that are still null before inflation
   * simply never match.
   */
  @Override public void onClick(View view) {
    if (!ClickUtils.isFastClick()) {
      if (view == huoLayout) {
        // Without a shop the user is sent to login. With one, the login-day screen opens only on
        // the user's own profile; on other profiles the tap does nothing.
        if (!UserHelper.getInstance().hasShop()) {
          UserHelper.getInstance().startLogin();
        } else {
          if (UserHelper.getInstance().getUserInfo().uid == user.uid) {
            Intent intent = new Intent(getBaseActivity(), ShopLoginDayActivity.class);
            getBaseActivity().startActivity(intent);
          }
        }
      } else if (view == guanzhuLayout) {
        Intent intent = new Intent();
        intent.setClass(getBaseActivity(), UserListActivity.class);
        // UserListActivity receives BUNDLE_TYPE 1 from the follow row and 0 from the fans row.
        intent.putExtra("BUNDLE_TYPE", 1);
        intent.putExtra("BUNDLE_UID", user.uid);
        getBaseActivity().startActivity(intent);
      } else if (view == fensLayout) {
        Intent intent = new Intent();
        intent.setClass(getBaseActivity(), UserListActivity.class);
        intent.putExtra("BUNDLE_TYPE", 0);
        intent.putExtra("BUNDLE_UID", user.uid);
        getBaseActivity().startActivity(intent);

        //延时刷新粉丝数
        getBaseActivity().requestManager.getHandler().postDelayed(new Runnable() {
          @Override public void run() {
            fensNum.setText(TimeUtils.formatCount(user.fansCount));
          }
        }, 200);
      } else if (view == hostLayout) {
        Intent intent = new Intent();
        // ReplyListOfUserActivity is shared: this row sends type 2 and the ask row sends type 1.
        intent.putExtra("BUNDLE_TYPE", 2);
        intent.setClass(getBaseActivity(), ReplyListOfUserActivity.class);
        intent.putExtra("BUNDLE_UID", user.uid);
        getBaseActivity().startActivity(intent);
      } else if (view == questionLayout) {
        Intent intent = new Intent();
        intent.setClass(getBaseActivity(), QuestionListActivity.class);
        intent.putExtra("BUNDLE_UID", user.uid);
        intent.putExtra("BUNDLE_TYPE", 0);
        getBaseActivity().startActivity(intent);
      } else if (view == askLayout) {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_TYPE", 1);
        intent.setClass(getBaseActivity(), ReplyListOfUserActivity.class);
        intent.putExtra("BUNDLE_UID", user.uid);
        getBaseActivity().startActivity(intent);
      } else if (view == statusLayout) {
        Intent intent = new Intent();
        intent.setClass(getContext(), QuanUserListActivity.class);
        intent.putExtra("BUNDLE_UID", user.uid);
        getBaseActivity().startActivity(intent);
      } else if (view == cardPicRoot || view == cardPic) {
        Intent intent = new Intent();
        intent.setClass(getContext(), AlbumActivity.class);
        intent.putParcelableArrayListExtra("BUNDLE_PICS", trendsModel.question.getPicModels());
        intent.putExtra("BUNDLE_POSITION", 0);
        getBaseActivity().startActivity(intent);
      } else if (view == nextLayout || cardTitle == view || cardContent == view) {
        // Type 1 opens the question by questionId. Any other type opens the quan detail, passing
        // both its id and the quan itself.
        if (trendsModel.type == 1) {
          Intent intent = new Intent();
          intent.putExtra("BUNDLE_QID", trendsModel.question.questionId);
          intent.setClass(getContext(), QuestionDetailListActivity.class);
          getBaseActivity().startActivity(intent);
        } else {
          Intent intent = new Intent();
          intent.setClass(getContext(), QuanDetailActivity.class);
          intent.putExtra("BUNDLE_ID", trendsModel.quan.id);
          intent.putExtra("BUNDLE_QUAN", trendsModel.quan);
          getBaseActivity().startActivity(intent);
        }
      } else if (view == avatarView) {
        // Wraps the single avatar URL in a PicModel, used as both source and thumbnail, so the
        // album viewer can show it.
        Intent intent = new Intent();
        intent.setClass(getBaseActivity(), AlbumActivity.class);
        ArrayList<PicModel> list = new ArrayList<PicModel>();
        PicModel picModel = new PicModel();
        picModel.srcLink = user.avatar;
        picModel.thumbLink = picModel.srcLink;
        list.add(picModel);
        intent.putParcelableArrayListExtra("BUNDLE_PICS", list);
        intent.putExtra("BUNDLE_POSITION", 0);
        getBaseActivity().startActivity(intent);
      } else if (block7View == view || block30View == view ||
          block999View == view
          || blockPhoneView == view) {
        // Maps the four block buttons to 7, 30, -1 (the 999 button) and -2 (the phone button). The
        // final else cannot be reached because the outer test has already matched one of these
        // four views.
        int block;
        if (view == block7View) {
          block = 7;
        } else if (view == block30View) {
          block = 30;
        } else if (view == block999View) {
          block = -1;
        } else if (view == blockPhoneView) {
          block = -2;
        } else {
          return;
        }
        Intent intent = new Intent();
        intent.setClass(getBaseActivity(), BlockUserActivity.class);
        intent.putExtra("BUNDLE_UID", user.uid);
        intent.putExtra("BUNDLE_BLOCK_TYPE", block);
        getBaseActivity().startActivity(intent);
      }
    }
  }

  /**
   * A UserModel only stores the user and switches the card to the profile area; filling happens
   * separately through updateHeadVisibility or fillHeader. A TrendsModel fills the trends card
   * right away. Any other object is ignored, and neither branch clears the model stored by the
   * other.
   */
  @Override public void setInfo(Object object) {
    if (object instanceof UserModel) {
      user = (UserModel)object;
      userInfoView.setVisibility(VISIBLE);
      nextLayout.setVisibility(GONE);
      nextDivider.setVisibility(GONE);
    } else if (object instanceof TrendsModel) {
      trendsModel = (TrendsModel)object;
      userInfoView.setVisibility(GONE);
      nextLayout.setVisibility(VISIBLE);
      nextDivider.setVisibility(VISIBLE);
      // Joins the author's nickname and the action text with two spaces.
      cardTitleInfo.setText(trendsModel.user.nickname + "  "+trendsModel.action);
      cardExpress.setText(!TextUtils.isEmpty(trendsModel.getTimeText()) ? trendsModel.getTimeText() : "暂无时间");
      // This address comes from the trends author; for non-type-1 entries it is overwritten below
      // with the quan's own address.
      cardAddress.setText(!TextUtils.isEmpty(trendsModel.user.address) ? trendsModel.user.address : "暂无地址");
      trendsModel.user.loadAvatar(cardAvatar, false);

      // For type 1, a non-empty answer shows question and answer text without a picture. Otherwise
      // the question's first thumbnail is shown when it has pictures, and the title alone when it
      // has none.
      if (trendsModel.type == 1) {
        picGrid.setVisibility(GONE);
        if (!TextUtils.isEmpty(trendsModel.answer.content)) {
          cardPicRoot.setVisibility(GONE);
          cardTitle.setVisibility(VISIBLE);
          cardContent.setVisibility(VISIBLE);
          // LinkMovementMethod makes the clickable spans in the spannable contents respond to
          // taps.
          cardTitle.setMovementMethod(LinkMovementMethod.getInstance());
          cardContent.setMovementMethod(LinkMovementMethod.getInstance());
          cardTitle.setText(trendsModel.question.getSpannableContent());
          cardContent.setText(trendsModel.answer.getSpannableContent());
        } else {
          cardContent.setVisibility(GONE);
          // A null or empty thumbnail list hides the picture. If the question text is also empty,
          // the title is hidden too, leaving only the header row.
          if (trendsModel.question.picThumbs == null || trendsModel.question.picThumbs.size() <= 0) {
            cardPicRoot.setVisibility(GONE);
            if (TextUtils.isEmpty(trendsModel.question.content)) {
              cardTitle.setVisibility(GONE);
            } else {
              cardTitle.setVisibility(VISIBLE);
              cardTitle.setMovementMethod(LinkMovementMethod.getInstance());
              cardTitle.setText(trendsModel.question.getSpannableContent());
            }
          } else {
            cardPicRoot.setVisibility(VISIBLE);
            // Listeners are re-set on both the picture and its root, so a tap on either reaches
            // onClick.
            cardPic.setOnClickListener(this);
            cardPicRoot.setOnClickListener(this);
            // The "more" marker appears only when there are at least two thumbnails, for example 3
            // thumbnails show the first plus the marker.
            cardPicMore.setVisibility(trendsModel.question.picThumbs.size() > 1 ? VISIBLE : GONE);
            ImageLoader.load(cardPic, trendsModel.question.picThumbs.get(0));
            if (TextUtils.isEmpty(trendsModel.question.content)) {
              // INVISIBLE rather than GONE keeps the title's space in the layout beside the
              // picture when the question has no text.
              cardTitle.setVisibility(View.INVISIBLE);
            } else {
              cardTitle.setVisibility(VISIBLE);
              cardTitle.setMovementMethod(LinkMovementMethod.getInstance());
              cardTitle.setText(trendsModel.question.getSpannableContent());
            }
          }
        }
      } else {
        // Any type other than 1 is treated as a quan post. The grid shows its pictures only when
        // picUrls is non-null and non-empty.
        cardContent.setVisibility(GONE);
        cardPicRoot.setVisibility(GONE);
        cardAddress.setText(!TextUtils.isEmpty(trendsModel.quan.getAddress()) ? trendsModel.quan.getAddress() : "暂无地址");
        if (trendsModel.quan.picUrls != null && trendsModel.quan.picUrls.size() > 0 ) {
          picGrid.setVisibility(VISIBLE);
          picGrid.setPicModels(trendsModel.quan.getPicModels());
        } else {
          picGrid.setVisibility(GONE);
        }

        cardTitle.setVisibility(VISIBLE);
        // Quan content is set as plain text, not through getSpannableContent.
        cardTitle.setText(trendsModel.quan.content);
      }
    }
  }

  /**
   * Chooses one of three states: edit for the user's own profile, unfollow when already followed,
   * or follow. Each state replaces the click listener. On errorCode 0 the local model is flipped
   * and this method runs again to redraw; any other errorCode only hides the loading dialog and
   * leaves the button unchanged.
   */
  private void updateFollowButton() {
    if (user != null) {
      if (UserHelper.getInstance().isCurrentShop(user.uid)) {
        editButton.setText("修改资料");
        editButton.setTextColor(getResources().getColor(R.color.master_green_edit_color));
        editButton.setBackgroundResource(R.drawable.user_edit_info);
        editButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        editButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), EditUserInfoActivity.class);
            getBaseActivity().startActivity(intent);
          }
        });
      } else {
        // A mutual follow shows the mutual label and icon; a one-way follow shows the followed
        // label with a check icon. Both share the same background and white text.
        if (user.isFollowed()) {
          editButton.setBackgroundResource(R.drawable.user_guan_info);
          editButton.setTextColor(getResources().getColor(R.color.master_white_color));
          if (user.mutualFollow) {
            editButton.setText("互相关注");
            editButton.setBackgroundResource(R.drawable.user_guan_info);
            editButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_guan_follow, 0);
          } else {
            editButton.setText("已关注");
            editButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_ok_guanzhu, 0);
          }
          editButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              if (!ClickUtils.isFastClick()) {
                // The uid is sent as a string parameter.
                UnfollowRequest unfollowRequest = new UnfollowRequest();
                unfollowRequest.addParam("uid", user.uid + "");
                getBaseActivity().showLoading("发送中...");
                getBaseActivity().requestManager
                    .send(unfollowRequest, new ResponseCallback() {
                      // Hides the loading dialog before the base error handling, so a failed
                      // request never leaves it on screen.
                      @Override public void onError(VolleyError error) {
                        getBaseActivity().hideLoading();
                        super.onError(error);
                      }

                      @Override public void onResponse(String result, boolean onlyFromCache) {
                        super.onResponse(result, onlyFromCache);
                        // Only errorCode 0 changes local state, so the follow flag and button stay
                        // consistent with the server's answer.
                        if (errorCode == 0) {
                          user.unfollow();
                          updateFollowButton();
                        }
                        getBaseActivity().hideLoading();
                      }
                    });
              }
            }
          });
        } else {
          editButton.setBackgroundResource(R.drawable.user_guan_info1);
          editButton.setTextColor(getResources().getColor(R.color.master_green_edit_color));
          editButton.setText("关注");
          editButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          editButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              if (!ClickUtils.isFastClick()) {
                // Mirrors the unfollow path: on success user.follow() runs and the redraw switches
                // the button to one of the followed states.
                FollowRequest followRequest = new FollowRequest();
                followRequest.addParam("uid", user.uid + "");
                getBaseActivity().showLoading("发送中...");
                getBaseActivity().requestManager
                    .send(followRequest, new ResponseCallback() {
                      @Override public void onError(VolleyError error) {
                        getBaseActivity().hideLoading();
                        super.onError(error);
                      }

                      @Override public void onResponse(String result, boolean onlyFromCache) {
                        super.onResponse(result, onlyFromCache);
                        if (errorCode == 0) {
                          user.follow();
                          updateFollowButton();
                        }
                        getBaseActivity().hideLoading();
                      }
                    });
              }
            }
          });
        }
      }
    }
  }
}
