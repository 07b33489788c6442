/*
 * Loads a list of wallpaper image paths for one tab type and shows them as a three-column grid of
 * thumbnails. The tab type comes from the fragment arguments and drives a WallpaperLoader; when it
 * reports back, onLoadFinished copies the paths into the list the adapter already holds and
 * refreshes the grid. The hosting activity, if it implements OnWallpaperLoadListener, is told when
 * loading starts and finishes. Tapping a thumbnail opens SetWallpaperActivity with that image's
 * path once the ripple effect ends.
 */
package com.dallavan.keypadlockscreenseries.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;

import com.andexert.library.RippleView;
import com.dallavan.keypadlockscreenseries.activity.SetWallpaperActivity;
import com.dallavan.keypadlockscreenseries.task.WallpaperLoader;
import com.dallavan.keypadlockscreenseries.util.AppUtils;
import com.bumptech.glide.Glide;
import com.halloween.lockscreen.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperTabFragment extends BaseTabFragment implements WallpaperLoader
        .OnWallpaperLoadListener {
    /**
     * Tab type codes read from the TAB_TYPE argument and handed to WallpaperLoader; TYPE_0 is used
     * when the argument is missing.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    private static final int SPACING = 5;
    int selectedPosition;
    int loadedCount;

    WallpaperAdapter adapter;
    private WallpaperLoader wallpaperLoader = null;
    /**
     * The adapter keeps this same list object, so changes made here appear in the grid after a
     * notify.
     */
    List<String> paths = new ArrayList<>();
    RecyclerView recyclerView = null;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // The activity hears about the start before the view exists; this fragment's own
        // onLoadStarted does nothing.
        if (activity instanceof WallpaperLoader.OnWallpaperLoadListener) {
            ((WallpaperLoader.OnWallpaperLoadListener) activity).onLoadStarted();
        }
        return inflater.inflate(R.layout.wallpaper_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView(view);
        // getArguments() must be non-null here or this line fails.
        wallpaperLoader = new WallpaperLoader(getArguments().getInt("TAB_TYPE", TYPE_0));
        wallpaperLoader.setListener(this);
        wallpaperLoader.execute();
    }

    public void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        adapter = new WallpaperAdapter(getActivity(), paths);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.grid_item_fadein);
        LayoutAnimationController controller = new LayoutAnimationController(loadAnimation);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setAdapter(adapter);
        // The fade-in controller animates the grid's items as the grid is laid out.
        recyclerView.startLayoutAnimation();
        recyclerView.addItemDecoration(new SpacingItemDecoration(SPACING));
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFinished(List<String> data) {
        // Contents are replaced in place rather than by assigning a new list, because the adapter
        // would keep showing the old list object.
        paths.clear();
        paths.addAll(data);
        adapter.notifyDataSetChanged();

        FragmentActivity activity = getActivity();
        // The activity is told only after the grid has its new data.
        if (activity instanceof WallpaperLoader.OnWallpaperLoadListener) {
            ((WallpaperLoader.OnWallpaperLoadListener) activity).onLoadFinished(data);
        }
    }

    /**
     * Caches the image and ripple views of one image_wall_item row so binding does not look them
     * up again.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RippleView rippleView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            rippleView = (RippleView) itemView.findViewById(R.id.rippleView);
        }
    }

    private static class WallpaperAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        Context context;
        Point screenSize;
        int itemWidth = 200;
        int itemHeight = 400;
        private List<String> paths = new ArrayList<>();

        public WallpaperAdapter(Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
            screenSize = AppUtils.getScreenSize(context);
            // Three columns, items 1.5 times as tall as wide
            itemWidth = screenSize.x / 3;
            itemHeight = (int) (1.5 * itemWidth);
        }

        public List<String> getPaths() {
            return paths;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .image_wall_item, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int position) {
            // The image is decoded at cell size and center-cropped to fill it, with a solid
            // placeholder while it loads.
            Glide.with(context).load(paths.get(position)).placeholder(R.drawable.color_primary_dark).override
                    (itemWidth, itemHeight).centerCrop()
                    .crossFade().into(holder.imageView);
            // Each bind replaces the previous listener, so a recycled holder opens the path of its
            // current position; the activity starts only after the ripple animation completes.
            holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    Intent intent = new Intent(context, SetWallpaperActivity.class);
                    intent.putExtra(SetWallpaperActivity.EXTRA_WP_TYPE, SetWallpaperActivity.WP_TYPE_INTERNET);
                    intent.putExtra(SetWallpaperActivity.EXTRA_WP_URL_IMG, paths.get(position));
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }

    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Offsets are in pixels: each item gets spacing on its left, right and top and none at the
         * bottom, so neighbouring columns are two spacings apart, 10 px with SPACING of 5, while
         * outer edges and rows are 5 px apart.
         */
        private final int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = 0;
            outRect.right = spacing;
            outRect.left = spacing;
            outRect.top = spacing;
        }
    }
}
