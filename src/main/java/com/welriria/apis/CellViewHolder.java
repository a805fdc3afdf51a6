/*
 * Binds one image row for six kinds of owning screen: webcams, contact sections, contact detail
 * rows, an event, the track banner and web-list rows. Each typed constructor passes a fixed code
 * to the shared constructor, which inflates the default image row, finds its image and label views
 * and stores the owner. bind() then switches on that code, casts the owner back to its concrete
 * class to fetch the row's data, and sets the image and, for some codes, the label and enabled
 * state. Images come from manager loaders, from app resources looked up by name, or are cleared to
 * null.
 */
package com.welriria.apis;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.lifts.AppUtils;
import app.lifts.ContactsManager;
import app.lifts.EventManager;
import app.lifts.ResortMap;
import app.lifts.WebcamManager;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

public final class CellViewHolder extends AbstractImageRowViewHolder {
    // Which kind of controller owns this holder; picks the branch in bind()
    public int cellType;
    /**
     * Stored as the shared base type, but bind() casts it to the class that matches cellType, so
     * the pair given to the public two-argument constructor must agree or the cast throws.
     */
    public final BaseTableFragment controller;

    public CellViewHolder(CamViewController controller) {
        this(controller, 0);
    }

    public CellViewHolder(ContactAdapter adapter) {
        this(adapter, 1);
    }

    public CellViewHolder(ContactViewController controller) {
        this(controller, 2);
    }

    public CellViewHolder(EventCellAdapter adapter) {
        this(adapter, 3);
    }

    public CellViewHolder(TrackViewController controller) {
        this(controller, 4);
    }

    public CellViewHolder(WebListViewController controller) {
        this(controller, 5);
    }

    /**
     * The typed constructors fix the code: 0 CamViewController, 1 ContactAdapter, 2
     * ContactViewController, 3 EventCellAdapter, 4 TrackViewController, 5 WebListViewController;
     * bind() treats any code outside 0 to 4 like 5.
     */
    public CellViewHolder(BaseTableFragment adapter, int i) {
        // The row is inflated against the owner's recyclerView for its layout params, but not
        // attached to it.
        super(adapter, adapter.vInflater.inflate(R.layout.listrow_default_image, adapter.recyclerView, false));
        this.cellType = i;
        View view = this.itemView;
        this.controller = adapter;
        this.imageView = (ImageView) view.findViewById(R.id.cellImage);
        this.textView = (TextView) view.findViewById(R.id.textLabel);
        // With the row's own listener cleared, only the image view forwards clicks to this holder.
        view.setOnClickListener( null );
        this.imageView.setOnClickListener(this);
    }

    @Override
    public final void bind(IndexPath indexPath) {
        TextView textView = this.textView;
        ImageView imageView = this.imageView;
        // z is set to true only in the webcam branch; every other branch that calls setItemEnabled
        // passes false.
        boolean z = false;
        switch (this.cellType) {
            case 0:
                // Webcams are indexed by section, so each section shows one cam.
                Bitmap camImage = WebcamManager.getInstance().getCamImage(indexPath.section);
                if ( camImage != null) {
                    z = true;
                }
                // A missing cam image falls back to the controller's placeholder and leaves z
                // false, so the row is disabled.
                imageView.setImageBitmap(camImage != null ? camImage : CamViewController.getPlaceholder((CamViewController) this.controller));
                setItemEnabled(z);
                return;
            case 1:
                // Each contact section is backed by one JSON object in sectionSource at the
                // section's index.
                model.JsonObject jSONObject = (model.JsonObject) ((ContactAdapter) this.controller).sectionSource.get(indexPath.section);
                String contactImageUrl = jSONObject.getString("imageUrl");
                if (contactImageUrl != null) {
                    // A new IndexPath is handed to the loader together with the URL; whatever
                    // bitmap it returns, possibly null, is shown at once.
                    Bitmap loadImage = ContactsManager.getInstance().loadImage(contactImageUrl, 1, new IndexPath(indexPath));
                    imageView.setImageBitmap(loadImage);
                } else {
                    // Without an image URL, the "image" name is resolved to a resource id; only an
                    // id above 0 counts as found, otherwise the image is cleared so a reused row
                    // drops its old bitmap.
                    int nameResourceId = TappedApp.getResourceIdByName(jSONObject.getString("image"));
                    if (nameResourceId > 0) {
                        imageView.setImageBitmap(TappedApp.decodeResourceBitmap(nameResourceId));
                    } else {
                        imageView.setImageBitmap(null);
                    }
                }
                setItemEnabled(false);
                return;
            case 2:
                model.JsonObject dictionaryAt = ContactViewController.dictionaryAt((ContactViewController) this.controller, indexPath);
                // The label is shown only for detail rows that carry an image URL, set to the name
                // after stripPipePrefix.
                if (dictionaryAt.get("imageUrl") != null) {
                    textView.setVisibility(View.VISIBLE);
                    if (TappedApp.resortState.getOverlayFont() != null) {
                        textView.setTypeface(TappedApp.resortState.getOverlayFont());
                    }
                    textView.setText(AppUtils.stripPipePrefix(dictionaryAt.getString("name")));
                    imageView.setImageBitmap(ContactsManager.getInstance().loadImage(dictionaryAt.getString("imageUrl"), 0, new IndexPath(indexPath)));
                    return;
                }
                // GONE is reset to VISIBLE in the image URL branch above when the holder is reused.
                textView.setVisibility( View.GONE);
                int nameResourceId2 = TappedApp.getResourceIdByName(dictionaryAt.getString("image"));
                if (nameResourceId2 > 0) {
                    imageView.setImageBitmap(TappedApp.decodeResourceBitmap(nameResourceId2));
                    return;
                } else {
                    imageView.setImageBitmap(null);
                    return;
                }
            case 3:
                // The event image comes from the adapter's eventData, not from the index path;
                // with no URL the image view is not set here.
                String eventImageUrl = ((EventCellAdapter) this.controller).eventData.getString("eventImageURL");
                if (eventImageUrl != null) {
                    imageView.setImageBitmap(EventManager.getInstance().loadImage(eventImageUrl, 1, new IndexPath(indexPath)));
                }
                setItemEnabled(false);
                return;
            case 4:
                ResortMap resortMap = TappedApp.resortState;
                String str = "track_banner";
                // Outside summer the banner is "track_banner"; in summer loggingDownhill picks
                // hike or bike, so summer true with loggingDownhill false gives
                // "track_banner_bike".
                if (resortMap.summer) {
                    str = resortMap.loggingDownhill ? "track_banner_hike" : "track_banner_bike";
                }
                int nameResourceId3 = TappedApp.getResourceIdByName(str);
                if (nameResourceId3 > 0) {
                    imageView.setImageBitmap(TappedApp.decodeResourceBitmap(nameResourceId3));
                } else {
                    imageView.setImageBitmap(null);
                }
                setItemEnabled(false);
                return;
            default:
                // Reached for code 5 and for any code not handled above.
                model.JsonObject dictionaryForSectionRow = ((WebListViewController) this.controller).dictionaryForSectionRow(indexPath);
                // The overlay font is applied only when one is set; otherwise the label keeps its
                // current typeface.
                if (TappedApp.resortState.getOverlayFont() != null) {
                    textView.setTypeface(TappedApp.resortState.getOverlayFont());
                }
                textView.setText(dictionaryForSectionRow.getString("name"));
                int nameResourceId4 = TappedApp.getResourceIdByName(dictionaryForSectionRow.getString("image"));
                if (nameResourceId4 > 0) {
                    imageView.setImageBitmap(TappedApp.decodeResourceBitmap(nameResourceId4));
                    return;
                } else {
                    imageView.setImageBitmap(null);
                    return;
                }
        }
    }
}
