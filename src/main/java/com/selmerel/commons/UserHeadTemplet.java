/*
 * Maps nine built-in avatar file names to bundled drawables. getHeadTm tells whether a name is one
 * of them, and getUserHead decodes the matching drawable or returns null for any other name.
 */
package com.selmerel.commons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selmerel.easmartpower.R;

public class UserHeadTemplet {
    /**
     * Names must match exactly, including case and the ".png" suffix.
     */
    private static String ANGRY = "angry.png";
    private static String COOL = "cool.png";
    private static String NAUGHTY = "naughty.png";
    private static String SHY = "shy.png";
    private static String LOVELY = "lovely.png";
    private static String COLOR = "color.png";
    private static String MOVE = "move.png";
    private static String GLAD = "glad.png";
    private static String SAD = "sad.png";


    //id号
    private static int[] head = {R.drawable.v12_templet_newangry,
            R.drawable.v12_templet_newcool,
            R.drawable.v12_templet_newnaughty,
            R.drawable.v12_templet_newshy, R.drawable.v12_templet_newlovely,
            R.drawable.v12_templet_newcolor, R.drawable.v12_templet_newmove,
            R.drawable.v12_templet_newglad, R.drawable.v12_templet_newsad};

    /**
     * imagepath must not be null. Returns true only for the nine names above.
     */
    public static boolean getHeadTm(String imagepath) {
        if (imagepath.equals(ANGRY) || imagepath.equals(COOL)
                || imagepath.equals(NAUGHTY) || imagepath.equals(SHY)
                || imagepath.equals(LOVELY) || imagepath.equals(COLOR)
                || imagepath.equals(MOVE) || imagepath.equals(GLAD)
                || imagepath.equals(SAD)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each name maps to a fixed index into head, so the array must stay in the order angry, cool,
     * naughty, shy, lovely, color, move, glad, sad to keep names and images paired. For example,
     * SHY uses index 3.
     */
    public static Bitmap getUserHead(String iamgepath, Context context) {
        if (iamgepath.equals(ANGRY)) {
            return localHead(context, 0);
        } else if (iamgepath.equals(COOL)) {
            return localHead(context, 1);
        } else if (iamgepath.equals(NAUGHTY)) {
            return localHead(context, 2);
        } else if (iamgepath.equals(SHY)) {
            return localHead(context, 3);
        } else if (iamgepath.equals(LOVELY)) {
            return localHead(context, 4);
        } else if (iamgepath.equals(COLOR)) {
            return localHead(context, 5);
        } else if (iamgepath.equals(MOVE)) {
            return localHead(context, 6);
        } else if (iamgepath.equals(GLAD)) {
            return localHead(context, 7);
        } else if (iamgepath.equals(SAD)) {
            return localHead(context, 8);
        }
        // Any other name, such as "angry" without ".png", yields null.
        return null;
    }

    /**
     * index must be between 0 and 8. BitmapFactory.decodeResource returns null if the drawable
     * cannot be decoded.
     */
    private static Bitmap localHead(Context context, int index) {
        return BitmapFactory
                .decodeResource(context.getResources(), head[index]);
    }

}
