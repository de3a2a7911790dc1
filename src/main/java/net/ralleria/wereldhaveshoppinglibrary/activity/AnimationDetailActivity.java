/*
 * Shows one animation entry chosen earlier and stored in the shared AppMonitor: its large picture,
 * its title, its text followed by its link, and its publish line. Subclasses supply the navigation
 * back to the animation list.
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

// This activity shows the detail of an animation
public abstract class AnimationDetailActivity extends MainAbstractActivity {
    private Animation anim;
    private ImageView picture;
    private MyriadProSemiBold title;
    private MyriadProRegular text;
    private MyriadProRegular publish;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private AppMonitor monitor;
    
    /* (non-Javadoc)
     * @see net.ralleria.wereldhaveshoppinglibrary.activity.MainAbstractActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        monitor = AppMonitor.getInstance();
        
        // The animation shown is the one at index getAnimToLook in getListAnimation, so both must
        // be set on the singleton before this screen starts.
        anim = monitor.getListAnimation().get(monitor.getAnimToLook());
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // The builder options clear the view before each load and cache the image both in memory
        // and on disk.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading().cacheInMemory().cacheOnDisc().build();

        picture = (ImageView) findViewById(R.id.anim_pict);
        imageLoader.displayImage(anim.getUrlLargePict(), picture, options);
        title = (MyriadProSemiBold) findViewById(R.id.anim_title);
        title.setText(anim.getTitle());
        text = (MyriadProRegular) findViewById(R.id.anim_text);
        // The link is appended after a blank line, and Linkify then makes web addresses, emails
        // and phone numbers anywhere in the text clickable.
        text.setText(anim.getText() + "\n\n" + anim.getLink());
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        publish = (MyriadProRegular) findViewById(R.id.anim_publish);
        publish.setText(anim.getPublish());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_animationdetail;
    }


    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back goes to the list screen chosen by the subclass instead of simply finishing this
        // activity.
        gotoListAnimationActivity();
    }

    protected abstract void gotoListAnimationActivity();
}
