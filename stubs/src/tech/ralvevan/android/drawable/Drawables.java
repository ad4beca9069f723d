// Stand-in for the drawable binding library (tech.ralvevan.android.drawable.Drawables, not served):
// its one binding adapter builds a view's background from shape attributes.
package tech.ralvevan.android.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class Drawables {

    private Drawables() {
    }

    /**
     * Sets the background of view to a GradientDrawable. The arguments come in seven groups of
     * shape attributes, for the normal look and for the pressed (p), selected (s), checked (c),
     * enabled (e), focused (f) and activated (a) states, then seven drawables in the same order.
     * The app's layouts set only these of the normal group, and only these are applied: shape (a
     * GradientDrawable shape constant), solid colour, stroke colour and width, corner radius, and
     * gradient start/end colours with the gradient orientation (ordinal of
     * GradientDrawable.Orientation) and type. Lengths are in dp.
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
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setShape(shape);
        if (startColor != null) {
            background.setColors(new int[]{startColor, endColor});
            background.setOrientation(GradientDrawable.Orientation.values()[orientation]);
            background.setGradientType(gradientType);
        } else if (solid != null) {
            background.setColor(solid);
        }
        if (strokeWidth != null) {
            background.setStroke(Math.round(strokeWidth * density), strokeColor);
        }
        background.setCornerRadius(radius * density);
        view.setBackground(background);
    }
}
