/*
 * Lets the user rate and comment on an order item and sends the comment through
 * OrderCommentPresenter. initData reads the order number, order id, store id, goods id and image
 * string from the launching intent, shows the order number and loads the image. Tapping the submit
 * text runs submit, which passes the trimmed comment text with the ids to the presenter's
 * addComment. The presenter reports back through hint or error, and each is shown as a toast.
 */
package com.example.jlshop.ui.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.OrderCommentPresenter;
import com.example.jlshop.mvp.view.OrderCommentView;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.ratingbar.MaterialRatingBar;

public class OrderCommentActivity extends MVPActivity<OrderCommentPresenter> implements OrderCommentView {

    private static final String TAG = "OrderCommentActivity";

    //标题栏
    private ImageView mBackView;
    private TextView mSubmitView;

    private ImageView mGoodImgView;
    private TextView mOrderSnView;
    private MaterialRatingBar mRatView;
    private MaterialRatingBar mGoodRatView,mStoreRatView,mLogisticsRatView,mExpressRatView;
    private EditText mContentView;
    private RadioButton mDisplayView;

    //传递的参数
    private String orderSn = "";
    private String orderId = "";
    private String storeID = "";
    private String goodsID = "";
    private String orderImg = "";

    @Override
    protected OrderCommentPresenter createPresenter() {
        // The presenter is given this activity as its view, so its callbacks arrive in hint and
        // error.
        return new OrderCommentPresenter(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_order_comment;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView)findViewById(R.id.orderComment_back);
        mSubmitView = (TextView)findViewById(R.id.orderComment_submit);

        mGoodImgView = (ImageView)findViewById(R.id.orderComment_img);
        mOrderSnView = (TextView)findViewById(R.id.orderComment_orderSn);
        mRatView = (MaterialRatingBar)findViewById(R.id.orderComment_rat);
        mContentView = (EditText)findViewById(R.id.orderComment_text);
        mDisplayView = (RadioButton)findViewById(R.id.orderComment_isDisplay);
        mGoodRatView = (MaterialRatingBar)findViewById(R.id.orderComment_rat_good);
        mStoreRatView = (MaterialRatingBar)findViewById(R.id.orderComment_rat_store);
        mLogisticsRatView = (MaterialRatingBar)findViewById(R.id.orderComment_rat_logistics);
        mExpressRatView = (MaterialRatingBar)findViewById(R.id.orderComment_rat_express);
    }

    @Override
    protected void initListener() {
        // The back image simply closes the screen without submitting anything.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        // Extra keys must match what the launching code puts in exactly; they mix styles such as
        // order_sn and storeID, so they are matched as written.
        orderSn = getIntent().getStringExtra("order_sn");
        orderId = getIntent().getStringExtra("order_id");
        storeID = getIntent().getStringExtra("storeID");
        goodsID = getIntent().getStringExtra("goodsID");
        orderImg = getIntent().getStringExtra("order_img");

        mOrderSnView.setText(orderSn);
        ImageLoader.getInstance().loadImage(orderImg,mGoodImgView);
    }

    private void submit(){
        mRatView.getProgress();
        // Trimming drops leading and trailing whitespace, so a comment made only of spaces is sent
        // as an empty string.
        String content = mContentView.getText().toString().trim();
        mGoodRatView.getProgress();
        mStoreRatView.getProgress();
        mLogisticsRatView.getProgress();
        mExpressRatView.getProgress();
        mDisplayView.isChecked();
        // addComment takes the ids in the order orderId, storeID, goodsID, with the comment text
        // last; swapping them would put the wrong id in each slot.
        getPresenter().addComment(orderId,storeID,goodsID,"1",content);
    }

    @Override
    public void hint(String msg) {
        // Hint and error messages are shown in the same way, as a toast with the given text.
        MyToast.showMsg(msg);
    }

    @Override
    public void error(String msg) {
        MyToast.showMsg(msg);
    }
}
