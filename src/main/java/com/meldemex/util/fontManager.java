package com.meldemex.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The two Comfortaa typefaces every screen uses, loaded once from assets/fonts when
 * mainApplication hands over the context.
 */
public class fontManager {

    private static Typeface mComforttaBold;
    private static Typeface mComforttaRegular;

    public static void init(Context context) {
        mComforttaBold = Typeface.createFromAsset(context.getAssets(), "fonts/Comfortaa-Bold.ttf");
        mComforttaRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Comfortaa-Regular.ttf");
    }

    public static Typeface getTypeFaceComforttaBold() {
        return mComforttaBold;
    }

    public static Typeface getTypeFaceComforttaRegular() {
        return mComforttaRegular;
    }
}
