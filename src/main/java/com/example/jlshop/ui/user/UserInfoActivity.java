/*
 * Shows and edits the user's profile: nickname, real name, birthday, mobile, email, gender, QQ and
 * MSN. initData asks the presenter for the profile, which comes back through setViewData to fill
 * the fields. Gender is kept in one int field (0, 1 or 2) written by three sources: the radio
 * group, the loaded profile and String events from the EventBus. save validates every text field
 * in screen order and passes them with that gender code to the presenter, whose reply arrives
 * through success or error. The activity is registered on the default EventBus in createPresenter
 * and unregistered in onDestroy.
 */
package com.example.jlshop.ui.user;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.bean.MyUserInfoBean;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.UserInfoPresenter;
import com.example.jlshop.mvp.view.UserInfoView;
import com.example.jlshop.utils.KeyBoardUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.dialog.GenderDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends MVPActivity<UserInfoPresenter> implements UserInfoView, View.OnClickListener {
    private static final String TAG = "UserInfoActivity";
    private ImageView mBackView;
    private EditText mNickView;//昵称
    private EditText mNameView;//姓名
    private EditText mBirthdayView;//生日
    private EditText mMobileView;//手机号
    private EditText mEmailView;//邮箱
    private RadioGroup mGenderLayout;//性别
    private RadioButton mGender0View, mGender1View, mGender2View;
    private EditText mQQView;
    private EditText mMsnView;
    private Button mSaveView;
    private TextView tv_gender;
    /**
     * Gender code sent on save: 0 unset, 1 for "男", 2 for "女", matching the mapping in setViewData
     * and onEvent.
     */
    private int gender = 0;

    @Override
    protected UserInfoPresenter createPresenter() {
        // Registration happens here rather than in a lifecycle method, and the bus keeps this
        // activity until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        return new UserInfoPresenter(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = findViewById(R.id.userInfo_back);
        mSaveView = findViewById(R.id.userInfo_save);
        mNickView = findViewById(R.id.userInfo_nick);
        mNameView = findViewById(R.id.userInfo_name);
        mBirthdayView = findViewById(R.id.userInfo_birthday);
        mMobileView = findViewById(R.id.userInfo_mobile);
        mEmailView = findViewById(R.id.userInfo_email);
        mGenderLayout = findViewById(R.id.userInfo_gender);
        mGender0View = findViewById(R.id.userInfo_gender_0);
        mGender1View = findViewById(R.id.userInfo_gender_1);
        mGender2View = findViewById(R.id.userInfo_gender_2);
        mQQView = findViewById(R.id.userInfo_qq);
        mMsnView = findViewById(R.id.userInfo_msn);
        tv_gender = findViewById(R.id.tv_gender);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        // Each radio choice maps straight to the gender code. Any other checked id, such as -1
        // when the selection is cleared, leaves the last value.
        mGenderLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.userInfo_gender_0:
                        gender = 0;
                        break;
                    case R.id.userInfo_gender_1:
                        gender = 1;
                        break;
                    case R.id.userInfo_gender_2:
                        gender = 2;
                        break;
                }
            }
        });
        // Checking the first button after the listener is attached runs it once, so gender starts
        // at 0.
        mGender0View.setChecked(true);
        mSaveView.setOnClickListener(this);
        tv_gender.setOnClickListener(this);

        mNickView.setOnEditorActionListener(editorActionListener);
        mNameView.setOnEditorActionListener(editorActionListener);
        mBirthdayView.setOnEditorActionListener(editorActionListener);
        mMobileView.setOnEditorActionListener(editorActionListener);
        mEmailView.setOnEditorActionListener(editorActionListener);
        mQQView.setOnEditorActionListener(editorActionListener);
        mMsnView.setOnEditorActionListener(editorActionListener);
    }

    @Override
    protected void initData() {
        // The form starts empty and is filled only when the presenter calls setViewData.
        getPresenter().getUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userInfo_back:
                finish();
                break;
            case R.id.userInfo_save:
                save();
                break;
            case R.id.tv_gender:
                // Opening the dialog does not change gender by itself. A choice reaches this
                // screen only if a String is posted to the EventBus, which onEvent handles.
                GenderDialog genderDialog = new GenderDialog(this, R.style.bottom_full_alert_dialog);
                genderDialog.show();
                break;
        }
    }
    //保存信息
    private void save() {
        //昵称,姓名,生日,手机号,邮箱,QQ,MSN
        String nick = mNickView.getText().toString();
        // Checks run top to bottom and stop at the first failure, focusing that field and opening
        // the keyboard. Every field is required.
        if (nick.equals("")) {
            MyToast.showMsg("请输入昵称");
            mNickView.requestFocus();
            KeyBoardUtils.openKeybord(mNickView, UserInfoActivity.this);
            return;
        }
        String name = mNameView.getText().toString();
        if (name.equals("")) {
            MyToast.showMsg("请输入姓名");
            mNameView.requestFocus();
            KeyBoardUtils.openKeybord(mNameView, UserInfoActivity.this);
            return;
        }
        String birthday = mBirthdayView.getText().toString();
        if (birthday.equals("")) {
            MyToast.showMsg("请输入生日");
            mBirthdayView.requestFocus();
            KeyBoardUtils.openKeybord(mBirthdayView, UserInfoActivity.this);
            return;
        }
        String mobile = mMobileView.getText().toString();
        if (mobile.equals("")) {
            MyToast.showMsg("请输入手机号");
            mMobileView.requestFocus();
            KeyBoardUtils.openKeybord(mMobileView, UserInfoActivity.this);
            return;
        }
        String email = mEmailView.getText().toString();
        // The only format check in save: an address without "@", e.g. "user.example", is rejected;
        // anything with one passes.
        if (email.equals("") || !email.contains("@")) {
            MyToast.showMsg("请输入正确的邮箱");
            mEmailView.requestFocus();
            KeyBoardUtils.openKeybord(mEmailView, UserInfoActivity.this);
            return;
        }
        String qq = mQQView.getText().toString();
        if (qq.equals("")) {
            MyToast.showMsg("请输入QQ");
            mQQView.requestFocus();
            KeyBoardUtils.openKeybord(mQQView, UserInfoActivity.this);
            return;
        }
        String msn = mMsnView.getText().toString();
        if (msn.equals("")) {
            MyToast.showMsg("请输入MSN");
            mMsnView.requestFocus();
            KeyBoardUtils.openKeybord(mMsnView, UserInfoActivity.this);
            return;
        }

        App.log(TAG, "save: " + nick + "," + name + "," + birthday + "," + mobile + "," + email + "," + gender + "," + qq + "," + msn);
        // gender is whichever source wrote it last: the radio group, the loaded profile or a bus
        // event. The trailing argument is always an empty string.
        getPresenter().updateUserInfo(nick, name, birthday, mobile, email, gender, qq, msn, "");
    }

    @Override
    public void setViewData(MyUserInfoBean bean) {
        mNickView.setText(bean.user_name);
        // A null value leaves the field empty.
        mNameView.setText(bean.real_name);
        mBirthdayView.setText(bean.birthday);
        mMobileView.setText(bean.phone_tel);
        mEmailView.setText(bean.email);
        // parseInt throws on null or non-numeric gender. Code 0 leaves the label as it is; codes 1
        // and 2 also set the gender field, so a save keeps the loaded value unless changed.
        switch (Integer.parseInt(bean.gender)) {
            case 0:

                break;
            case 1:
                tv_gender.setText("男");
                gender = 1;
                break;
            case 2:
                tv_gender.setText("女");
                gender = 2;
                break;
        }
        mQQView.setText(bean.im_qq);
        mMsnView.setText(bean.im_msn);
    }

    @Override
    public void error(String msg) {
        MyToast.showMsg(msg);
    }

    @Override
    public void success(String msg) {
        MyToast.showMsg(msg);
        if (msg.contains("成功")) {
            finish();
        }
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME action buttons deliver no key event
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Returning true marks the Enter key as handled, so the editor does not run its
                // default action for it.
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in createPresenter so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted to the default bus, delivered on the main thread, and treats it
     * as a gender label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String gender) {
        tv_gender.setText(gender);
        // "男" maps to 1 and "女" to 2. Any other string shows as the label but resets the code to
        // 0.
        if (gender.equals("男")) {
            this.gender = 1;
        } else if (gender.equals("女")) {
            this.gender = 2;
        }else {
            this.gender = 0;
        }
    }
}
