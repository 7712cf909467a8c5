/*
 * Supplies image views for a thumbnail strip, choosing one of four drawable arrays by the type
 * given at construction. getCount and getView both switch on that type, so they must agree on
 * which array it maps to. The tiger, cat and wolf arrays have 15 entries each and the animal array
 * has 36. getItem and getItemId return placeholders, so a selection has to be resolved by
 * position.
 */
package com.milavia.animal.face.changer.app.free.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.milavia.animal.face.changer.app.free.R;

public final class ThumbnailAdapter extends BaseAdapter
{

    /**
     * Type codes: 0 tiger, 1 cat, 3 wolf, 4 animal. Code 2 has no array.
     */
    private final int TYPE_ANIMAL = 4;
    private final int TYPE_CAT = 1;
    private final int TYPE_RESERVED = 2;
    private final int TYPE_TIGER = 0;
    private final int TYPE_WOLF = 3;
    private int animalThumbs[];
    private int catThumbs[];
    private Context context;
    private int tigerThumbs[];
    /**
     * Fixed at construction; the adapter cannot be switched to another set later.
     */
    private int type;
    private int wolfThumbs[];

    public ThumbnailAdapter(Context ctx, int type)
    {
        // The arrays are built per instance, and positions index them directly, so array order is
        // display order.
        tigerThumbs = (new int[] {
            R.drawable.animal_funny_tiger_thumb0, R.drawable.animal_funny_tiger_thumb1, R.drawable.animal_funny_tiger_thumb2, R.drawable.animal_funny_tiger_thumb3, R.drawable.animal_funny_tiger_thumb4, R.drawable.animal_funny_tiger_thumb5, R.drawable.animal_funny_tiger_thumb6, R.drawable.animal_funny_tiger_thumb7, R.drawable.animal_funny_tiger_thumb8, R.drawable.animal_funny_tiger_thumb9,
            R.drawable.animal_funny_tiger_thumb10, R.drawable.animal_funny_tiger_thumb11, R.drawable.animal_funny_tiger_thumb12, R.drawable.animal_funny_tiger_thumb13, R.drawable.animal_funny_tiger_thumb14
        });
        wolfThumbs = (new int[] {
            R.drawable.animal_funny_wolf_thumb0, R.drawable.animal_funny_wolf_thumb1, R.drawable.animal_funny_wolf_thumb2, R.drawable.animal_funny_wolf_thumb3, R.drawable.animal_funny_wolf_thumb4, R.drawable.animal_funny_wolf_thumb5, R.drawable.animal_funny_wolf_thumb6, R.drawable.animal_funny_wolf_thumb7, R.drawable.animal_funny_wolf_thumb8, R.drawable.animal_funny_wolf_thumb9,
            R.drawable.animal_funny_wolf_thumb10, R.drawable.animal_funny_wolf_thumb11, R.drawable.animal_funny_wolf_thumb12, R.drawable.animal_funny_wolf_thumb13, R.drawable.animal_funny_wolf_thumb14
        });
        catThumbs = (new int[] {
            R.drawable.animal_funny_cat_thumb0, R.drawable.animal_funny_cat_thumb1, R.drawable.animal_funny_cat_thumb2, R.drawable.animal_funny_cat_thumb3, R.drawable.animal_funny_cat_thumb4, R.drawable.animal_funny_cat_thumb5, R.drawable.animal_funny_cat_thumb6, R.drawable.animal_funny_cat_thumb7, R.drawable.animal_funny_cat_thumb8, R.drawable.animal_funny_cat_thumb9,
            R.drawable.animal_funny_cat_thumb10, R.drawable.animal_funny_cat_thumb11, R.drawable.animal_funny_cat_thumb12, R.drawable.animal_funny_cat_thumb13, R.drawable.animal_funny_cat_thumb14
        });
        // Thirty-six entries, thumb0 through thumb35.
        animalThumbs = (new int[] {
            R.drawable.animal_funny_animal_thumb0, R.drawable.animal_funny_animal_thumb1, R.drawable.animal_funny_animal_thumb2, R.drawable.animal_funny_animal_thumb3, R.drawable.animal_funny_animal_thumb4, R.drawable.animal_funny_animal_thumb5, R.drawable.animal_funny_animal_thumb6, R.drawable.animal_funny_animal_thumb7, R.drawable.animal_funny_animal_thumb8, R.drawable.animal_funny_animal_thumb9,
            R.drawable.animal_funny_animal_thumb10, R.drawable.animal_funny_animal_thumb11, R.drawable.animal_funny_animal_thumb12, R.drawable.animal_funny_animal_thumb13, R.drawable.animal_funny_animal_thumb14, R.drawable.animal_funny_animal_thumb15, R.drawable.animal_funny_animal_thumb16, R.drawable.animal_funny_animal_thumb17, R.drawable.animal_funny_animal_thumb18, R.drawable.animal_funny_animal_thumb19,
            R.drawable.animal_funny_animal_thumb20, R.drawable.animal_funny_animal_thumb21, R.drawable.animal_funny_animal_thumb22, R.drawable.animal_funny_animal_thumb23, R.drawable.animal_funny_animal_thumb24, R.drawable.animal_funny_animal_thumb25, R.drawable.animal_funny_animal_thumb26, R.drawable.animal_funny_animal_thumb27, R.drawable.animal_funny_animal_thumb28, R.drawable.animal_funny_animal_thumb29,
            R.drawable.animal_funny_animal_thumb30, R.drawable.animal_funny_animal_thumb31, R.drawable.animal_funny_animal_thumb32, R.drawable.animal_funny_animal_thumb33, R.drawable.animal_funny_animal_thumb34, R.drawable.animal_funny_animal_thumb35
        });
        context = ctx;
        this.type = type;
    }

    @Override
    public final int getCount()
    {
        // Any type other than tiger, cat or animal falls through to the wolf count.
        if (type == TYPE_TIGER)
        {
            return tigerThumbs.length;
        }
        if (type == TYPE_CAT)
        {
            return catThumbs.length;
        } else
        {
            // For type 2 or an unknown code the count is the wolf count of 15, but getView sets no
            // image for them, so 15 empty padded views appear.
            return type != TYPE_ANIMAL ? wolfThumbs.length : animalThumbs.length;
        }
    }

    @Override
    public final Object getItem(int i)
    {
        // Every row reports a null item and id 0, so click handlers must use the position.
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        // A new ImageView is made on each call and the recycled view is ignored.
        ImageView imageView = new ImageView(context);
        switch (type)
        {
        // Reserved and unknown types leave the view without an image.
        case TYPE_RESERVED:
        default:
            break;

        case TYPE_TIGER:
            imageView.setImageResource(tigerThumbs[position]);
            break;

        case TYPE_CAT:
            imageView.setImageResource(catThumbs[position]);
            break;

        case TYPE_WOLF:
            imageView.setImageResource(wolfThumbs[position]);
            break;

        case TYPE_ANIMAL:
            imageView.setImageResource(animalThumbs[position]);
            break;
        }
        // Twenty pixels on the left and right and none vertically; setPadding takes raw pixels,
        // not density-independent units.
        imageView.setPadding(20, 0, 20, 0);
        return imageView;
    }
}
