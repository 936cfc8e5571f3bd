/*
 * PagerAdapter that builds one onboarding page per OnBoardItem. instantiateItem inflates
 * onboard_item and fills its image, title and description from the item at that position. It then
 * adds the page to the pager's container and returns the view itself as the page key. Because the
 * key is the view, isViewFromObject is an identity check and destroyItem removes that same object.
 * The LinearLayout cast there requires the layout's root to be a LinearLayout.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.OnBoardItem;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class OnBoard_Adapter extends PagerAdapter {

    public ArrayList<OnBoardItem> items = new ArrayList<>();
    public Context context;

    public OnBoard_Adapter(Context context, ArrayList<OnBoardItem> items) {
       this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // True only for the exact view that instantiateItem returned as the key.
        return view==o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // attachToRoot is false so that the explicit addView below adds the page exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.onboard_item,container,false);
        OnBoardItem temp = items.get(position);

        final ImageView imageView = view.findViewById(R.id.iv_onboard);
        imageView.setImageResource(temp.getImageID());
        TextView textView = view.findViewById(R.id.tv_header);
        textView.setText(temp.getTitle());
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        tv_desc.setText(temp.getDescription());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout)object);
    }
}
