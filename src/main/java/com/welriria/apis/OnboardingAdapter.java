/*
 * Adapts a JSON array of onboarding pages to a RecyclerView: each entry supplies a headline, body,
 * image name and renderedImage flag, bound into a TextIconViewHolder created here. The PopupDialog
 * supplies string resources for placeholder tokens and, through its key, whether headlines are
 * centered.
 */
package com.welriria.apis;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import model.JsonArray;
import model.JsonObject;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

public final class OnboardingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    public final PopupDialog context;
    public final JsonArray items;

    public OnboardingAdapter(PopupDialog context, JsonArray items) {
        this.context = context;
        this.items = items;
    }

    /**
     * One page per array entry; entries are expected to be JSON objects.
     */
    @Override public int getItemCount() {
        return items.list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TextIconViewHolder holder = (TextIconViewHolder) viewHolder;
        JsonObject item = (JsonObject) items.get(position);
        TextView titleLabel = (holder.primaryText);
        // Literal PushTitle and ColorSpell tokens in the text are replaced with the string
        // resources of the same names.
        titleLabel.setText((item.getString("headline").replace("PushTitle", context.getString(R.string.PushTitle))));
        TextView messageLabel = holder.secondaryText;
        messageLabel.setText(item.getString("body").replace("ColorSpell", context.getString(R.string.ColorSpell)));
        ImageView iconView = holder.iconView;
        int image = TappedApp.getResourceIdByName(item.getString("image"));
        iconView.setImageResource(image);
        // Images flagged renderedImage keep their own colors; all others are tinted white.
        if (item.getBoolean("renderedImage")) {
            iconView.clearColorFilter();
        } else {
            iconView.setColorFilter(Color.WHITE);
        }
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View result = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragview_onboarding_item, viewGroup, false);
        TextIconViewHolder holder = new TextIconViewHolder(result);
        holder.primaryText = (result.findViewById(R.id.headline));
        // Headlines are centered only when the dialog has a key.
        if (context.key != null) {
            holder.primaryText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
        holder.secondaryText = (result.findViewById(R.id.body));
        holder.iconView = (result.findViewById(R.id.image));
        return holder;
    }


}
