/*
 * Draws the background circle of a tap-target prompt, growing it out from the focal target.
 * prepare computes, once per layout, a final centre in targetCenter and a final size in maxRadius
 * from the focal and text bounds. update then moves the centre from the focal centre toward
 * targetCenter and scales the radius by the transition progress, rebuilding the path returned by
 * getPath; draw and contains read the same center and radius. setColour stores the base alpha that
 * update scales.
 */
package app.collection.sheet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptText;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptUtils;

public class RevealRipple extends PromptBackground {
    /**
     * Base alpha from setColour; update multiplies it by its third argument.
     */
    int alpha;
    Paint paint = new Paint();
    float maxRadius;
    PointF center = new PointF();
    float radius;
    PointF targetCenter = new PointF();
    Path path = new Path();


    public RevealRipple() {
        this.paint.setAntiAlias(true);
    }

    @Override
    public boolean contains(float x, float y) {
        return PromptUtils.isPointInCircle(x, y, this.center, this.radius);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(this.center.x, this.center.y, this.radius, this.paint);
    }

    @Override
    public Path getPath() {
        return this.path;
    }

    @Override
    public void prepare(PromptOptions properties, boolean outside, Rect padding) {
        PromptText bounds = properties.getPromptText();
        RectF rippleRect = properties.getPromptFocal().getBounds();
        float rippleTargetX = rippleRect.centerX();
        float rippleTargetY = rippleRect.centerY();
        float outerRadius = properties.getFocalPadding();
        RectF self = bounds.getBounds();
        float restRadius = properties.getTextPadding();
        RectF paddings = new RectF(padding);
        float density = properties.getResourceFinder().getResources().getDisplayMetrics().density;
        // Insets the padding rect by 8 dp per side; at density 2 that is 16 pixels each side.
        paddings.inset(8.0f * density, density * 8.0f);
        double distance;
        // When the focal centre lies inside the inset area horizontally or vertically, the circle
        // is fitted through a point on the focal edge and the two outer corners of the text block
        // on the side facing the focal; otherwise it is centred on the focal.
        if ((rippleTargetX > paddings.left && rippleTargetX < paddings.right) || (rippleTargetY > paddings.top && rippleTargetY < paddings.bottom)) {
            float selfWidth = self.width();
            // Reduces to 90 * (x + w/2) / w degrees; for example w=400 and x=200 give 90, so theta
            // is 90 or 270.
            float angleOffset = 100.0f / selfWidth * (rippleTargetX + selfWidth / 2.0f) / 100.0f * 90.0f;
            float theta = self.top < rippleRect.top ? 180.0f - angleOffset : 180.0f + angleOffset;
            PointF ripple = properties.getPromptFocal().calculateAngleEdgePoint(theta, outerRadius);
            float ripplePivot0X = ripple.x;
            float ripplePivot0Y = ripple.y;
            float borderPivot0X = self.left - restRadius;
            // Text above the focal uses its top edge, text below uses its bottom edge.
            float borderPivot0Y = self.top < rippleRect.top ? self.top : self.bottom;
            float borderPivot1X = self.right + restRadius;
            // Widens the right pivot past the focal when the focal sticks out beyond the padded
            // text.
            if (rippleRect.right > borderPivot1X) {
                borderPivot1X = rippleRect.right + outerRadius;
            }
            // Circle through the ripple edge point and both border pivots
            double pivot0Squared = Math.pow(borderPivot0X, 2.0d) + Math.pow(borderPivot0Y, 2.0d);
            double rippleTerm = (Math.pow(ripplePivot0X, 2.0d) + Math.pow(ripplePivot0Y, 2.0d) - pivot0Squared) / 2.0d;
            double borderTerm = (pivot0Squared - Math.pow(borderPivot1X, 2.0d) - Math.pow(borderPivot0Y, 2.0d)) / 2.0d;
            float rippleDx = ripplePivot0X - borderPivot0X;
            float borderDy = borderPivot0Y - borderPivot0Y;
            float borderDx = borderPivot0X - borderPivot1X;
            float rippleDy = ripplePivot0Y - borderPivot0Y;
            // Cramer's rule for the point equidistant from the three points; borderDy is zero
            // because both border pivots share one y, so the determinant is -borderDx * rippleDy
            // and is nonzero only while the edge point lies off that row.
            double inverseDeterminant = 1.0d / (rippleDx * borderDy - borderDx * rippleDy);
            this.targetCenter.set((float) ((borderDy * rippleTerm - rippleDy * borderTerm) * inverseDeterminant), (float) ((borderTerm * rippleDx - rippleTerm * borderDx) * inverseDeterminant));
            distance = Math.sqrt(Math.pow((double) (borderPivot0X - this.targetCenter.x), 2.0d) + Math.pow((double) (borderPivot0Y - this.targetCenter.y), 2.0d));
        } else {
            this.targetCenter.set(rippleTargetX, rippleTargetY);
            // Width reaches the farther text side plus text padding and height spans half the
            // focal, its padding and the text; width 300 and height 400 give a distance of 500.
            float width = Math.max(Math.abs(self.right - rippleTargetX), Math.abs(self.left - rippleTargetX)) + restRadius;
            float height = rippleRect.height() / 2.0f + outerRadius + self.height();
            distance = Math.sqrt(Math.pow((double) width, 2.0d) + Math.pow((double) height, 2.0d));
        }
        // A fixed 210 is added to the fitted distance, so 500 becomes 710; the circle starts at
        // its final centre until update moves it.
        this.maxRadius = (float) distance + 210.0f;
        this.center.set(this.targetCenter);
    }

    @Override
    public void setColour(int color) {
        this.paint.setColor(color);
        this.alpha = Color.alpha(color);
        // Keeps the base alpha so update() scales from it rather than from an already faded
        // value.
        this.paint.setAlpha(this.alpha);
    }

    @Override
    public void update(PromptOptions params, float transitionProgress, float rotation) {
        RectF rippleRect = params.getPromptFocal().getBounds();
        float progressCenterX = rippleRect.centerX();
        float progressCenterY = rippleRect.centerY();
        // Radius runs from 120 at progress 0 to maxRadius + 120 at progress 1; maxRadius 710 at
        // 0.5 gives 475.
        this.radius = (this.maxRadius * transitionProgress) + 120.0f;
        // Alpha 255 scaled by 0.5 gives 127.
        this.paint.setAlpha((int) (((float) this.alpha) * rotation));
        // Linear interpolation: progress 0 sits on the focal centre, progress 1 on targetCenter.
        this.center.set(progressCenterX + ((this.targetCenter.x - progressCenterX) * transitionProgress), progressCenterY + ((this.targetCenter.y - progressCenterY) * transitionProgress));
        this.path.reset();
        this.path.addCircle(this.center.x, this.center.y, this.radius, Path.Direction.CW);
    }
}
