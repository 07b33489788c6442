package com.dallavan.keypadlockscreenseries.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.dallavan.keypadlockscreenseries.fragment.WallpaperTabFragment;

/**
 * One square swatch per colour; a tap hands the colour to the ColorListener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    private static final int SWATCH_HEIGHT_DP = 48;
    private final Context context;
    private final int[] colors;
    private ColorListener colorListener = null;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View swatch = new View(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SWATCH_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        swatch.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        return new ColorViewHolder(swatch);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        final int color = colors[position];
        holder.itemView.setBackgroundColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorListener != null) {
                    colorListener.onColorSelected(color);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public interface ColorListener {
        void onColorSelected(int color);
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        ColorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The wallpaper grid's spacing around each swatch.
     */
    public static class ColorSpacingDecoration extends WallpaperTabFragment.SpacingItemDecoration {
        public ColorSpacingDecoration(int spacing) {
            super(spacing);
        }
    }
}
