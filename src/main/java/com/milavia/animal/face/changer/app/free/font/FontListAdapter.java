/*
 * Feeds a list view with one row per font, each row showing the font's display name drawn in the
 * typeface loaded from the matching asset path. The paths and names arrays are read in parallel by
 * position, and the row count comes from the paths array alone, so the names array must be at
 * least as long. Rows are recycled by caching each row's text view in its tag.
 */
package com.milavia.animal.face.changer.app.free.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavia.animal.face.changer.app.free.R;

public final class FontListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    String fontPaths[];
    String fontNames[];
    Context context;

    public FontListAdapter(Context context, String paths[], String names[])
    {
        this.context = context;
        fontPaths = paths;
        fontNames = names;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount()
    {
        return fontPaths.length;
    }

    @Override
    public final Object getItem(int i)
    {
        // Returns the position itself, boxed, rather than the path or the name, so callers must
        // index the arrays themselves.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        TextView textview;
        if (view == null)
        {
            view = inflater.inflate(R.layout.list_item_icon_text, null);
            textview = (TextView) view.findViewById(R.id.fontTextType);
            // The tag holds the text view so that a recycled row skips the findViewById lookup in
            // the else branch.
            view.setTag(textview);
        } else
        {
            textview = (TextView) view.getTag();
        }
        // Each row previews its font by rendering the name in that typeface
        textview.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[i]));
        textview.setText(fontNames[i]);
        return view;
    }
}
