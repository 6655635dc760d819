/*
 * Static, non-instantiable helpers that run view animations loaded through AnimationUtils, using
 * the system fade resources and the app's shake, rotate and alpha resources. Visibility changes
 * are tied to animation listeners. A view becomes VISIBLE when its fade-in starts and GONE when
 * its fade-out ends, not when the method is called. The show and hide helpers check the current
 * visibility first and return at once if nothing would change.
 */
package vpn.hit.vpnable.Custom.Helper;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import vpn.hit.vpnable.R;

public class AnimationHelper {

    private AnimationHelper() {
    }

    /*
     * This function will begin fading out animation of a view and then immediately
     * show the second view with a fading in animation
     * */
    public static void fadeOutWithAnimationAndFadeInAnotherView(Context context , final View viewToHide , final View viewToShow){

        // Both animations are new instances on every call, so the listeners attached below belong
        // only to this transition.
        final Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        final Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The old view turns GONE only after its fade-out ends, and only then does the
                // fade-in begin, so the two views never animate at the same time.
                viewToHide.setVisibility(View.GONE);
                viewToShow.startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is switched as the fade-in starts, because a view that is still GONE
                // would not draw the animation.
                viewToShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // If viewToHide is not VISIBLE, neither animation starts, so viewToShow also stays as it
        // was. This method cannot be used just to reveal a view.
        if(viewToHide.getVisibility() == View.VISIBLE) {
            viewToHide.startAnimation(fadeOut);
        }

    }

    /*
     * This function will makes a view to shake
     * */

    public static void shakeView(Context context , View view){
        view.startAnimation(AnimationUtils.loadAnimation(context , R.anim.ht_shake) );
    }


    /*
     * This function will show a view with a fade in animation
     * */

    public static void showView(Context context , final View viewToShow){

        // An already visible view returns immediately, so a second call does not restart the fade.
        if(viewToShow.getVisibility() == View.VISIBLE){
            return;
        }

        Animation fadeIn = AnimationUtils.loadAnimation(context , android.R.anim.fade_in);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                viewToShow.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        viewToShow.startAnimation(fadeIn);

    }

    /*
     * This function will hide a view with a fade out animation
     * */
    public static void hideView(Context context , final View viewToHide){

        // An INVISIBLE or GONE view returns at once; only a VISIBLE view fades and ends up GONE.
        if(viewToHide.getVisibility() != View.VISIBLE){
            return;
        }

        Animation fadeOut = AnimationUtils.loadAnimation(context , android.R.anim.fade_out);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                viewToHide.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        viewToHide.startAnimation(fadeOut);
    }

    /**
     * Clears whatever animation the view is running before starting the clockwise rotation
     * resource. alpha below does the same with its own resource.
     */
    public static void rotateView(Context context, View view){
        view.clearAnimation();
        view.startAnimation(AnimationUtils.loadAnimation(context , R.anim.ht_rotate_clock));
    }

    public static void alpha(Context context, View view) {
        view.clearAnimation();
        view.startAnimation(AnimationUtils.loadAnimation(context,R.anim.ht_alpha));
    }
}
