/*
 * Shows one animation, chosen by the index the list screen stored in AppMonitor. The large picture
 * is loaded with Universal Image Loader, and the title, text with the link added below it, and
 * publish value are filled in. Web addresses, email addresses and phone numbers in the text become
 * clickable. Back returns to the list.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.object.Animation;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProRegular;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProSemiBold;

public abstract class InfoDetailActivity extends MainAbstractActivity{
	private MyriadProSemiBold title;
	private MyriadProRegular text;
	private ImageView picture;
	private MyriadProRegular publish;
	private Animation anim;
	private AppMonitor monitor;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		monitor = AppMonitor.getInstance();
		// The index is the list position set in InfoActivity.onItemClick.
		anim = monitor.getCenter().getAnimations().get(monitor.getAnimToLook());
		
		
		
		imageLoader = ImageLoader.getInstance();
		// The loader is initialised with the default configuration before displayImage uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// The view is cleared before loading, and the image is cached in memory and on disc.
		options = new DisplayImageOptions.Builder().
				resetViewBeforeLoading()
				.cacheInMemory()
				.cacheOnDisc()
				.build(); 
		
		picture = (ImageView) findViewById(R.id.anim_pict);
		imageLoader.displayImage(anim.getUrlLargePict(),picture,options);
		
		title = (MyriadProSemiBold) findViewById(R.id.anim_title);
		title.setText(anim.getTitle());
		text = (MyriadProRegular) findViewById(R.id.anim_text);
		// The link follows the text after a blank line so that Linkify can pick it up.
		text.setText(anim.getText()+"\n\n"+anim.getLink());
		// Makes matching web addresses, email addresses and phone numbers in the text view
		// clickable.
		Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
		publish = (MyriadProRegular) findViewById(R.id.anim_publish);
		publish.setText(anim.getPublish());
		
	}
	
	@Override
	public void onBackPressed() {
		gotoInfoActivity();
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_animationdetail;
	}
	
	protected abstract void gotoInfoActivity();
}
