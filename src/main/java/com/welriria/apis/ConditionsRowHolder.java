/*
 * Binds one row of a conditions list from the "areas" data held by ConditionsManager. Kind 0 shows
 * the temperature and wind summaries of the area at item.row. Any other kind shows the snow
 * reading at item.row for up to two areas that report snow. When two values are shown, the header
 * is made visible and the texts take the smaller captured size. When one value is shown, the
 * header is hidden and the texts take the header's larger size.
 */
package com.welriria.apis;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.PERISHER.R;

import model.JsonArray;
import model.JsonObject;
import app.lifts.ConditionsManager;

import java.util.ArrayList;

public final class ConditionsRowHolder extends RowViewHolder {

    /**
     * The second argument is ignored, and the row is given kind 1. The one-argument constructor
     * gives kind 0.
     */
    public ConditionsRowHolder(ConditionsViewController controller, Object whatever) {
        this(controller, 1);
    }

    public ConditionsRowHolder(ConditionsViewController controller) {
        this(controller, 0);
    }

	public ConditionsRowHolder(ConditionsViewController controller, int kind) {
		super(controller, inflateRow(controller));
		this.kind = kind;
		View header = itemView;
		TextView[] p = new TextView[2];
		leftTexts = p;
		TextView[] v = new TextView[2];
		rightTexts = v;
		headerText = (TextView) header.findViewById(R.id.title);
		RelativeLayout left = (RelativeLayout) header.findViewById(R.id.stack0);
		p[0] = (TextView) header.findViewById(R.id.p1);
		v[0] = (TextView) header.findViewById(R.id.v1);
		RelativeLayout right = (RelativeLayout) header.findViewById(R.id.stack1);
		p[1] = (TextView) header.findViewById(R.id.p2);
		v[1] = (TextView) header.findViewById(R.id.v2);
		// Both sizes are captured from the freshly inflated layout, before bind changes any size.
		// rightWidth holds the label's original size, and titleTextSize holds the header's.
		titleTextSize = headerText.getTextSize();
		rightWidth = p[0].getTextSize();
		header.setEnabled(false);
	}
                  
    private static View inflateRow(ConditionsViewController controller) {
        LayoutInflater inflater = controller.vInflater;
        View listRowView = inflater.inflate(R.layout.listrow_conditions_2_title, controller.recyclerView, false);
        return listRowView;
    }

    @Override
	public final void bind(IndexPath item) {		
		TextView[] v = rightTexts;
		TextView[] p = leftTexts;
		TextView headerText = this.headerText;
		String l = null;
        String m = null;
        String snowText = null;
		switch (kind) {
			case 0:							// conditions area
				JsonArray sArray2 = ConditionsManager.getInstance().data.getArray("areas");
				JsonObject area2 = (JsonObject) sArray2.getObject(item.row);
				JsonObject temp = area2.getDictionary("temperature");
				JsonObject wind = area2.getDictionary("wind");
				// The area name header appears only when there is more than one area.
				if (sArray2.items.size() > 1) {
					headerText.setVisibility(View.VISIBLE);
					headerText.setText(area2.getDictionary("areaName").getString("value"));
					p[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, rightWidth);
					v[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, rightWidth);
					p[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, rightWidth);
					v[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, rightWidth);
				}
				else {
					headerText.setVisibility(View.GONE);
					p[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
					v[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
					p[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
					v[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
				}
				// Without wind, the temperature summary moves to the right-hand value slot,
				// right-aligned, and the other slots are cleared.
				if (wind == null) {
					p[0].setText(temp.getString("displayName"));
					p[1].setText(null);
					v[0].setText(null);
					v[1].setGravity(Gravity.RIGHT);
					String t = ConditionsManager.getInstance().getSummaryText(temp);
					v[1].setText(t);
				}
				else {
					p[0].setText(temp.getString("displayName"));
					p[1].setText(wind.getString("displayName"));
					String t = ConditionsManager.getInstance().getSummaryText(temp);
					String t2 = ConditionsManager.getInstance().getSummaryText(wind);
					v[0].setText(t);
					v[1].setText(t2);
				}
				break;
			default:						// snow area
				JsonArray tArray = ConditionsManager.getInstance().data.getArray("areas");
				// snow entries of the first and second areas that report snow
				JsonObject area = null;
                JsonObject nextArea = null;
                // The first area with snow fills area and l; a second one fills nextArea and m,
                // and the loop stops. item.row must be valid in both snow arrays.
                for (JsonObject a: (ArrayList<JsonObject>)tArray.items) {
                    JsonArray sArray = a.getArray("snow");
                    if (sArray.items.size() > 0) {
                        if (area != null) {
                            m = a.getDictionary("areaName").getString("value");
                            nextArea = sArray.getObject(item.row);
                            break;
                        }
                        l = a.getDictionary("areaName").getString("value");
                        area = sArray.getObject(item.row);
                    }
                }
				// snowText is filled only when a second area with snow was found. It decides
				// between the single-value layout and the two-area layout below.
				if (nextArea != null) {
					ConditionsManager manager = ConditionsManager.getInstance();
					String value = nextArea.getString("value");
					snowText = manager.formatSnow(value);
				}
				// This branch covers a single snow area, or a second area whose formatted value is
				// empty. It resizes only p[0] and v[1], and shows the first area's reading on the
				// right.
				if ((snowText == null) || (snowText.length() <= 0)) {
					headerText.setVisibility(View.GONE);
					p[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
					v[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
					p[0].setText(area.getString("displayName"));
					p[1].setText(null);
					v[0].setText(null);
					v[1].setGravity(Gravity.RIGHT);
					ConditionsManager manager = ConditionsManager.getInstance();
					String t = area.getString("value");
					v[1].setText(manager.formatSnow(t));
				}
				else {
					// In the two-area layout, the header shows the snow entry's display name. The
					// labels become the two area names, with their formatted readings beside them.
					// Only p[0] and v[0] are resized here.
					headerText.setVisibility(View.VISIBLE);
					headerText.setText(area.getString("displayName"));
					p[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, rightWidth);
					v[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, rightWidth);

					p[0].setText(l);
					p[1].setText(m);
					ConditionsManager manager = ConditionsManager.getInstance();
					String t = area.getString("value");
					v[0].setText(manager.formatSnow(t));
					v[1].setText(snowText);
				}
				break;
		}
	}

	/**
	 * Selects the branch in bind: 0 for conditions, anything else for snow.
	 */
	public int kind;
	public float titleTextSize;
}
