// Stand-in for the drawable binding library (tech.ralvevan.android.drawable.Drawables, not served):
// its one binding adapter builds a view's background from shape attributes, one group per state.
package tech.ralvevan.android.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public final class Drawables {

    private Drawables() {
    }

    /**
     * Sets the background of view. The seven attribute groups describe, in this order, the normal
     * look and the looks when pressed (p), selected (s), checked (c), enabled (e), focused (f) and
     * activated (a). Each group is: shape (a GradientDrawable shape constant), solid colour, stroke
     * colour, stroke width, stroke dash width and gap, corner radius, the four corner radii
     * (top-left, top-right, bottom-left, bottom-right), gradient start/centre/end colours,
     * gradient orientation (ordinal of GradientDrawable.Orientation), gradient type, gradient
     * centre x/y, gradient radius, padding left/top/right/bottom, width, height, ring inner
     * radius, inner radius ratio, thickness and thickness ratio. Lengths are in dp. The seven
     * trailing drawables, in the same state order, are used as they are instead of a built one.
     * A group without any colour (and without a drawable) is left out; with only the normal group
     * the background is a single GradientDrawable, otherwise a StateListDrawable.
     */
    public static void setViewBackground(View view,
            int shape, Integer solid, int strokeColor, Integer strokeWidth, float dashWidth, float dashGap,
            float radius, float topLeft, float topRight, float bottomLeft, float bottomRight,
            Integer startColor, Integer centerColor, Integer endColor, int orientation, int gradientType,
            Float centerX, Float centerY, float gradientRadius,
            Integer padLeft, Integer padTop, Integer padRight, Integer padBottom, Integer width, Integer height,
            Integer innerRadius, Float innerRadiusRatio, Integer thickness, Float thicknessRatio,
            int pShape, Integer pSolid, int pStrokeColor, Integer pStrokeWidth, float pDashWidth, float pDashGap,
            float pRadius, float pTopLeft, float pTopRight, float pBottomLeft, float pBottomRight,
            Integer pStartColor, Integer pCenterColor, Integer pEndColor, int pOrientation, int pGradientType,
            Float pCenterX, Float pCenterY, float pGradientRadius,
            Integer pPadLeft, Integer pPadTop, Integer pPadRight, Integer pPadBottom, Integer pWidth, Integer pHeight,
            Integer pInnerRadius, Float pInnerRadiusRatio, Integer pThickness, Float pThicknessRatio,
            int sShape, Integer sSolid, int sStrokeColor, Integer sStrokeWidth, float sDashWidth, float sDashGap,
            float sRadius, float sTopLeft, float sTopRight, float sBottomLeft, float sBottomRight,
            Integer sStartColor, Integer sCenterColor, Integer sEndColor, int sOrientation, int sGradientType,
            Float sCenterX, Float sCenterY, float sGradientRadius,
            Integer sPadLeft, Integer sPadTop, Integer sPadRight, Integer sPadBottom, Integer sWidth, Integer sHeight,
            Integer sInnerRadius, Float sInnerRadiusRatio, Integer sThickness, Float sThicknessRatio,
            int cShape, Integer cSolid, int cStrokeColor, Integer cStrokeWidth, float cDashWidth, float cDashGap,
            float cRadius, float cTopLeft, float cTopRight, float cBottomLeft, float cBottomRight,
            Integer cStartColor, Integer cCenterColor, Integer cEndColor, int cOrientation, int cGradientType,
            Float cCenterX, Float cCenterY, float cGradientRadius,
            Integer cPadLeft, Integer cPadTop, Integer cPadRight, Integer cPadBottom, Integer cWidth, Integer cHeight,
            Integer cInnerRadius, Float cInnerRadiusRatio, Integer cThickness, Float cThicknessRatio,
            int eShape, Integer eSolid, int eStrokeColor, Integer eStrokeWidth, float eDashWidth, float eDashGap,
            float eRadius, float eTopLeft, float eTopRight, float eBottomLeft, float eBottomRight,
            Integer eStartColor, Integer eCenterColor, Integer eEndColor, int eOrientation, int eGradientType,
            Float eCenterX, Float eCenterY, float eGradientRadius,
            Integer ePadLeft, Integer ePadTop, Integer ePadRight, Integer ePadBottom, Integer eWidth, Integer eHeight,
            Integer eInnerRadius, Float eInnerRadiusRatio, Integer eThickness, Float eThicknessRatio,
            int fShape, Integer fSolid, int fStrokeColor, Integer fStrokeWidth, float fDashWidth, float fDashGap,
            float fRadius, float fTopLeft, float fTopRight, float fBottomLeft, float fBottomRight,
            Integer fStartColor, Integer fCenterColor, Integer fEndColor, int fOrientation, int fGradientType,
            Float fCenterX, Float fCenterY, float fGradientRadius,
            Integer fPadLeft, Integer fPadTop, Integer fPadRight, Integer fPadBottom, Integer fWidth, Integer fHeight,
            Integer fInnerRadius, Float fInnerRadiusRatio, Integer fThickness, Float fThicknessRatio,
            int aShape, Integer aSolid, int aStrokeColor, Integer aStrokeWidth, float aDashWidth, float aDashGap,
            float aRadius, float aTopLeft, float aTopRight, float aBottomLeft, float aBottomRight,
            Integer aStartColor, Integer aCenterColor, Integer aEndColor, int aOrientation, int aGradientType,
            Float aCenterX, Float aCenterY, float aGradientRadius,
            Integer aPadLeft, Integer aPadTop, Integer aPadRight, Integer aPadBottom, Integer aWidth, Integer aHeight,
            Integer aInnerRadius, Float aInnerRadiusRatio, Integer aThickness, Float aThicknessRatio,
            Drawable drawable, Drawable pDrawable, Drawable sDrawable, Drawable cDrawable,
            Drawable eDrawable, Drawable fDrawable, Drawable aDrawable) {
        float d = view.getResources().getDisplayMetrics().density;
        Drawable normal = build(d, drawable, shape, solid, strokeColor, strokeWidth, dashWidth, dashGap,
                radius, topLeft, topRight, bottomLeft, bottomRight, startColor, centerColor, endColor,
                orientation, gradientType, centerX, centerY, gradientRadius, padLeft, padTop, padRight,
                padBottom, width, height, innerRadius, innerRadiusRatio, thickness, thicknessRatio);
        // Listed in the order a StateListDrawable tries them: the first matching state wins.
        int[] states = {android.R.attr.state_pressed, android.R.attr.state_focused,
                android.R.attr.state_selected, android.R.attr.state_checked,
                android.R.attr.state_activated, android.R.attr.state_enabled};
        Drawable[] looks = {
                build(d, pDrawable, pShape, pSolid, pStrokeColor, pStrokeWidth, pDashWidth, pDashGap,
                        pRadius, pTopLeft, pTopRight, pBottomLeft, pBottomRight, pStartColor, pCenterColor,
                        pEndColor, pOrientation, pGradientType, pCenterX, pCenterY, pGradientRadius, pPadLeft,
                        pPadTop, pPadRight, pPadBottom, pWidth, pHeight, pInnerRadius, pInnerRadiusRatio,
                        pThickness, pThicknessRatio),
                build(d, fDrawable, fShape, fSolid, fStrokeColor, fStrokeWidth, fDashWidth, fDashGap,
                        fRadius, fTopLeft, fTopRight, fBottomLeft, fBottomRight, fStartColor, fCenterColor,
                        fEndColor, fOrientation, fGradientType, fCenterX, fCenterY, fGradientRadius, fPadLeft,
                        fPadTop, fPadRight, fPadBottom, fWidth, fHeight, fInnerRadius, fInnerRadiusRatio,
                        fThickness, fThicknessRatio),
                build(d, sDrawable, sShape, sSolid, sStrokeColor, sStrokeWidth, sDashWidth, sDashGap,
                        sRadius, sTopLeft, sTopRight, sBottomLeft, sBottomRight, sStartColor, sCenterColor,
                        sEndColor, sOrientation, sGradientType, sCenterX, sCenterY, sGradientRadius, sPadLeft,
                        sPadTop, sPadRight, sPadBottom, sWidth, sHeight, sInnerRadius, sInnerRadiusRatio,
                        sThickness, sThicknessRatio),
                build(d, cDrawable, cShape, cSolid, cStrokeColor, cStrokeWidth, cDashWidth, cDashGap,
                        cRadius, cTopLeft, cTopRight, cBottomLeft, cBottomRight, cStartColor, cCenterColor,
                        cEndColor, cOrientation, cGradientType, cCenterX, cCenterY, cGradientRadius, cPadLeft,
                        cPadTop, cPadRight, cPadBottom, cWidth, cHeight, cInnerRadius, cInnerRadiusRatio,
                        cThickness, cThicknessRatio),
                build(d, aDrawable, aShape, aSolid, aStrokeColor, aStrokeWidth, aDashWidth, aDashGap,
                        aRadius, aTopLeft, aTopRight, aBottomLeft, aBottomRight, aStartColor, aCenterColor,
                        aEndColor, aOrientation, aGradientType, aCenterX, aCenterY, aGradientRadius, aPadLeft,
                        aPadTop, aPadRight, aPadBottom, aWidth, aHeight, aInnerRadius, aInnerRadiusRatio,
                        aThickness, aThicknessRatio),
                build(d, eDrawable, eShape, eSolid, eStrokeColor, eStrokeWidth, eDashWidth, eDashGap,
                        eRadius, eTopLeft, eTopRight, eBottomLeft, eBottomRight, eStartColor, eCenterColor,
                        eEndColor, eOrientation, eGradientType, eCenterX, eCenterY, eGradientRadius, ePadLeft,
                        ePadTop, ePadRight, ePadBottom, eWidth, eHeight, eInnerRadius, eInnerRadiusRatio,
                        eThickness, eThicknessRatio)};
        StateListDrawable list = null;
        for (int i = 0; i < states.length; i++) {
            if (looks[i] != null) {
                if (list == null) {
                    list = new StateListDrawable();
                }
                list.addState(new int[]{states[i]}, looks[i]);
            }
        }
        if (list == null) {
            // Nothing at all given: the layout's own background stays.
            if (normal != null) {
                view.setBackground(normal);
            }
            return;
        }
        if (normal != null) {
            list.addState(new int[0], normal);
        }
        view.setBackground(list);
    }

    /**
     * One state's look: given when not null, otherwise a GradientDrawable from the group, or null
     * when the group names no colour.
     */
    private static Drawable build(float d, Drawable given, int shape, Integer solid, int strokeColor,
            Integer strokeWidth, float dashWidth, float dashGap, float radius, float topLeft, float topRight,
            float bottomLeft, float bottomRight, Integer startColor, Integer centerColor, Integer endColor,
            int orientation, int gradientType, Float centerX, Float centerY, float gradientRadius,
            Integer padLeft, Integer padTop, Integer padRight, Integer padBottom, Integer width, Integer height,
            Integer innerRadius, Float innerRadiusRatio, Integer thickness, Float thicknessRatio) {
        if (given != null) {
            return given;
        }
        boolean gradient = startColor != null || centerColor != null || endColor != null;
        if (solid == null && strokeWidth == null && !gradient) {
            return null;
        }
        GradientDrawable g = new GradientDrawable();
        g.setShape(shape);
        if (gradient) {
            int start = startColor != null ? startColor : (centerColor != null ? centerColor : endColor);
            int end = endColor != null ? endColor : (centerColor != null ? centerColor : startColor);
            g.setColors(centerColor != null ? new int[]{start, centerColor, end} : new int[]{start, end});
            GradientDrawable.Orientation[] all = GradientDrawable.Orientation.values();
            g.setOrientation(all[Math.max(0, Math.min(orientation, all.length - 1))]);
            g.setGradientType(gradientType);
            if (centerX != null || centerY != null) {
                g.setGradientCenter(centerX != null ? centerX : 0.5f, centerY != null ? centerY : 0.5f);
            }
            if (gradientRadius > 0) {
                g.setGradientRadius(gradientRadius * d);
            }
        } else if (solid != null) {
            g.setColor(solid);
        }
        if (strokeWidth != null) {
            g.setStroke(Math.round(strokeWidth * d), strokeColor, dashWidth * d, dashGap * d);
        }
        if (topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0) {
            g.setCornerRadii(new float[]{topLeft * d, topLeft * d, topRight * d, topRight * d,
                    bottomRight * d, bottomRight * d, bottomLeft * d, bottomLeft * d});
        } else if (radius > 0) {
            g.setCornerRadius(radius * d);
        }
        if (padLeft != null || padTop != null || padRight != null || padBottom != null) {
            g.setPadding(px(padLeft, d), px(padTop, d), px(padRight, d), px(padBottom, d));
        }
        if (width != null || height != null) {
            g.setSize(width != null ? px(width, d) : -1, height != null ? px(height, d) : -1);
        }
        if (innerRadius != null) {
            g.setInnerRadius(px(innerRadius, d));
        }
        if (innerRadiusRatio != null) {
            g.setInnerRadiusRatio(innerRadiusRatio);
        }
        if (thickness != null) {
            g.setThickness(px(thickness, d));
        }
        if (thicknessRatio != null) {
            g.setThicknessRatio(thicknessRatio);
        }
        return g;
    }

    private static int px(Integer dp, float d) {
        return dp == null ? 0 : Math.round(dp * d);
    }
}
