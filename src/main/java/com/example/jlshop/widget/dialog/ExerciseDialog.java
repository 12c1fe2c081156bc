/*
 * Shows a full-width popup dialog holding a remotely loaded image and a close button, with the
 * image sized as a fraction of the screen width. Both constructors only store the URL and the two
 * scale factors. onCreate reads them to compute the image size, loads the image, and routes taps
 * on the image and on the close button to the ClickCallBack given through setCallBack. The
 * listeners read the callback field at click time, so it can be set before or after the dialog is
 * shown.
 */
package com.example.jlshop.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;

public class ExerciseDialog extends AlertDialog{
	
	private static final String TAG = "ExerciseDialog";

	private Context mContext;

	private String url = "";

	private View mRootView;

	private ImageView img, close;
	
	/**
	 * Pixel size of the image, computed in onCreate and reused by setLoadImg; zero until onCreate
	 * runs.
	 */
	private int wdith, height;
	
	private double wdithScale = 0;
	
	private double heightScale = 0;
	
	public interface ClickCallBack{
		
		public void closeDialog();
		
		public void contentClick();
	}
	
	private ClickCallBack callBack;
	
	/**
	 * Default sizing: the width is 70% of the screen, and 0.75 is used as the width-to-height
	 * ratio. For example, a 1080 px screen gives a width of 756 and a height of 756 / 0.75 = 1008.
	 */
	public ExerciseDialog(Context context, String url) {
		super(context, R.style.ExerciseDialog);
		this.mContext = context;
		this.url = url;
		wdithScale = 0.7;
		heightScale = 0.75;
	}

	public ExerciseDialog(Context context, String url, double wdithScale, double heightScale){
		super(context, R.style.ExerciseDialog);
		this.mContext = context;
		this.url = url;
		this.wdithScale = wdithScale;
		this.heightScale = heightScale;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exercise);
		
		Window window = getWindow();
		
		if(window != null){
			window.setWindowAnimations(R.style.goodDetails_spec_anim);
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
		}
		setCanceledOnTouchOutside(false);
		
		this.mRootView = findViewById(R.id.exercise_layout);
		this.img = (ImageView) findViewById(R.id.exercise_img);
		this.close = (ImageView) findViewById(R.id.exercise_close);
		
		int widthPix = App.getInstance().getResources().getDisplayMetrics().widthPixels;
		wdith = (int) (widthPix * wdithScale);
		// heightScale is a divisor, so the height is the width divided by it; any value below 1
		// makes the image taller than it is wide.
		height = (int) (wdith / heightScale);
		
		LinearLayout.LayoutParams imgLP = new LinearLayout.LayoutParams(wdith, height);
		
		img.setLayoutParams(imgLP);
		
		ImageLoader.getInstance().loadImageOfSize(url, wdith, height, img);
		
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(callBack != null)
					callBack.contentClick();
			}
		});
		
		// The close button does not dismiss the dialog by itself; closeDialog has to do that.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callBack != null)
					callBack.closeDialog();
			}
		});
	}
	
	public void setCallBack(ClickCallBack callBack){
		this.callBack = callBack;
	}
	
	/**
	 * Loads another URL into the same image view at the size fixed in onCreate. Before onCreate,
	 * img is null and the call does nothing; the stored url field is left unchanged.
	 */
	public void setLoadImg(String url){
		if(img != null){
			ImageLoader.getInstance().loadImageOfSize(url, wdith, height, img);
		}
	}
}
