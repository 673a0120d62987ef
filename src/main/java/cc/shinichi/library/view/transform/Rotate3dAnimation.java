/*
 * Keeps one fill-after animation per view, and its applyTransformation turns stored alpha, pivot,
 * rotation, scale and translation fields into the transformation's matrix each time it runs.
 * attach looks the instance up in a weak map and reuses it only while it is still the view's
 * current animation. The view is held weakly, so once it is collected both scrollToY and
 * applyTransformation do nothing. ScrollUtils calls into this class for vertical scrolling when
 * the platform is older than API 11.
 */
package cc.shinichi.library.view.transform;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies alpha, rotation, scale and translation to a view through a
 * zero-length, fill-after animation attached to it.
 */
public final class Rotate3dAnimation extends Animation {
    /**
     * Parsed once at class load from the string SDK field; it is true for API levels below 11.
     */
    public static final boolean LEGACY_SDK = Integer.valueOf(Build.VERSION.SDK) < 11;

    private final Camera camera = new Camera();
    private final RectF viewBounds = new RectF();
    private final RectF tempBounds = new RectF();
    private final WeakReference<View> viewRef;
    private final Matrix matrix = new Matrix();

    /**
     * Keys are weak, and the values reach their view only through a WeakReference, so an entry
     * does not keep its own key alive.
     */
    private static final WeakHashMap<View, Rotate3dAnimation> animations = new WeakHashMap<>();

    private float alpha = 1f;
    private float scaleX = 1f, scaleY = 1f;
    private float pivotX;
    private float pivotY;
    /**
     * When false, the pivot is the view's centre; for example, a 200x100 view pivots at (100, 50).
     */
    private boolean hasPivot;

    private float translationX;
    private float translationY;

    private float rotationX, rotationY, rotationZ;


    public static Rotate3dAnimation attach(View view) {
        Rotate3dAnimation animation = animations.get(view);
        // A cached instance is replaced when the view now carries some other animation, because
        // only the view's current animation is applied.
        if (animation == null || animation != view.getAnimation()) {
            animation = new Rotate3dAnimation(view);
            animations.put(view, animation);
        }
        return animation;
    }

    private Rotate3dAnimation(View view) {
        // A zero duration with fill-after makes the transformation take effect at once and stay in
        // place after the animation ends.
        setDuration(0);
        setFillAfter(true);
        // The instance registers itself on the view during construction, so whatever attach
        // returns is the view's animation at that moment.
        view.setAnimation(this);
        viewRef = new WeakReference<>(view);
    }

    public final void scrollToY(int y) {
        View view = viewRef.get();
        if (view != null) {
            // Keeps the horizontal offset and changes only the vertical one.
            view.scrollTo(view.getScrollX(), y);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final View view = viewRef.get();

        if (view != null) {
            t.setAlpha(alpha);
            final Matrix m = t.getMatrix();

            float w = view.getWidth();
            float h = view.getHeight();

            float pivotX = hasPivot ? this.pivotX : w / 2;
            float pivotY = hasPivot ? this.pivotY : h / 2;

            float rotationX = this.rotationX;
            float rotationY = this.rotationY;
            float rotationZ = this.rotationZ;

            // When all three angles are zero the camera step is skipped; otherwise the camera
            // rotates about the origin, and the pre- and post-translations move that centre to the
            // pivot.
            if ((rotationX != 0) || (rotationY != 0) || (rotationZ != 0)) {
                Camera camera = this.camera;
                camera.save();
                camera.rotateX(rotationX);
                camera.rotateY(rotationY);
                camera.rotateZ(-rotationZ);
                camera.getMatrix(m);
                camera.restore();

                m.preTranslate(-pivotX, -pivotY);
                m.postTranslate(pivotX, pivotY);
            }

            float scaleX = this.scaleX;
            float scaleY = this.scaleY;
            if ((scaleX != 1) || (scaleY != 1)) {
                m.postScale(scaleX, scaleY);

                // Scaling acts about the origin, so this shift moves the pivot back into place:
                // with w=200, pivotX=100 and scaleX=2, the shift is -(100/200)*(400-200) = -100.
                float postTransX = -(pivotX / w) * ((scaleX * w) - w);
                float postTransY = -(pivotY / h) * ((scaleY * h) - h);

                m.postTranslate(postTransX, postTransY);
            }

            // Translation is added last, so it is neither rotated nor scaled.
            m.postTranslate(translationX, translationY);
        }
    }
}
