/*
 * Feeds a RecyclerView a mixed list of stations, bike stations, parkomats, urbanomats, garages and
 * shops, optionally split into sections by Header rows. setItems stores the list, inserting a
 * Header before each run of same-kind items when asked, then refreshes the view. getItemViewType
 * maps each element's class to an int code, onCreateViewHolder inflates the layout for that code,
 * and onBindViewHolder fills it in, including a distance from the device's last known location
 * taken from the app-wide LocationTracker. The click, long-click and popup callbacks are static,
 * so every adapter instance shares them; each holder reports its adapter position with the same
 * type code used for its view type.
 */
package app.ui;

import android.annotation.TargetApi;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.BikeStation;
import com.velnefen.urbanabeta.data.Garage;
import com.velnefen.urbanabeta.data.Header;
import com.velnefen.urbanabeta.data.POI;
import com.velnefen.urbanabeta.data.Parkomat;
import com.velnefen.urbanabeta.data.Shop;
import com.velnefen.urbanabeta.data.Station;
import com.velnefen.urbanabeta.data.Urbanomat;

import java.util.ArrayList;
import java.util.List;

public final class PoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Static, so one listener serves every PoiAdapter instance; it is replaced through
	 * setClickListener, and the holders check it for null before each call.
	 */
	private static ClickListener clickListener = null;
	private static LongClickListener longClickListener = null;
	/**
	 * Assigned directly rather than through a setter; the popup buttons call it with no null
	 * check, so it has to be set before any popup button is tapped.
	 */
	public static PopupListener popupListener;
	/**
	 * Raw list holding POI subclasses and Header objects in display order; positions here are the
	 * adapter positions the holders report back to the listeners.
	 */
	public List items;
	public PoiListView.HeaderExpandListener headerListener;
	private Context context;
	private AppApplication app;

	public PoiAdapter(Context context) {
		super();
		this.items = new ArrayList();
		// The application context must be an AppApplication, because the LocationTracker is stored
		// on it and shared.
		this.app = (AppApplication) context.getApplicationContext();
		this.context = context;
	}

	@Override
	public final int getItemViewType(int position) {
		if (this.items.get(position) instanceof Station) {
			return 1;
		} else if (this.items.get(position) instanceof BikeStation) {
			return 4;
		} else if (this.items.get(position) instanceof Parkomat) {
			return 2;
		} else if (this.items.get(position) instanceof Urbanomat) {
			return 3;
		} else if (this.items.get(position) instanceof Garage) {
			return 7;
		} else if (this.items.get(position) instanceof Shop) {
			return 5;
		} else if (this.items.get(position) instanceof Header && position == 0) {
			return -10000;
		} else if (this.items.get(position) instanceof Header) {
			return -9999;
		}
		return -1;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		switch (viewType) {
			case -10000:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_header_first, parent, false);
				return new HeaderViewHolder(view, (byte) 0);
			case -9999:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_header, parent, false);
				return new HeaderViewHolder(view, (byte) 0);
			case 1:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_station, parent, false);
				return new StationViewHolder(view, (byte) 0);
			case 2:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_parkomat, parent, false);
				return new ParkomatViewHolder(view, (byte) 0);
			case 3:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_urbanomat, parent, false);
				return new UrbanomatViewHolder(view, (byte) 0);
			case 4:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_bike, parent, false);
				return new BikeStationViewHolder(view, (byte) 0);
			case 5:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_shop, parent, false);
				return new ShopViewHolder(view, (byte) 0);
			case 7:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_garage, parent, false);
				return new GarageViewHolder(view, (byte) 0);
		}
		// Reached only for a code with no case above, such as -1.
		return null;
	}

	/**
	 * Static, so a call here changes the listener for rows of every adapter instance.
	 */
	public static void setClickListener(ClickListener listener) {
		clickListener = listener;
	}

	public static void setLongClickListener(LongClickListener listener) {
		longClickListener = listener;
	}

	@Override
	@TargetApi(21)
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Any exception during binding, such as a failed cast or a null field, is printed and ends
		// the bind, so the row keeps what was set before the failure plus whatever an earlier
		// binding of the recycled view left there.
		try {
			switch (holder.getItemViewType()) {
				case -10000:
				case -9999:
					final Header header = (Header) items.get(position);
					HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
					// The header types match the view type codes; a type not listed here leaves
					// the title text unchanged.
					switch (header.type) {
						case 1:
							headerViewHolder.title.setText("Postajališča");
							break;
						case 2:
							headerViewHolder.title.setText("Parkomati");
							break;
						case 3:
							headerViewHolder.title.setText("Urbanomati");
							break;
						case 4:
							headerViewHolder.title.setText("BicikeLJ");
							break;
						case 5:
							headerViewHolder.title.setText("Prodajna mesta");
							break;
						case 7:
							headerViewHolder.title.setText("Parkirišča in GH");
							break;
					}
					// The listener is set again on every bind so a recycled header reports the
					// type of the header it now shows. headerListener is read at click time, so it
					// may be assigned after the rows are bound.
					headerViewHolder.expandButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View v) {
							if (headerListener == null) {
								return;
							}
							headerListener.onHeaderExpandClick(header.type);
						}
					});
					// Every row's root view is tagged with its holder class, so code that holds
					// only the View can tell which kind of row it is.
					headerViewHolder.itemView.setTag(HeaderViewHolder.class);
					return;
				case 1:
					Station station = (Station) this.items.get(position);
					StationViewHolder stationHolder = (StationViewHolder) holder;
					stationHolder.name.setText(station.name);
					stationHolder.number.setText(station.nameNumber);
					RouteView routeView = stationHolder.routes;
					// A station without routes is drawn with an empty route string rather than
					// passing null to setRoutes.
					String routes = "";
					if (station.routes != null) {
						routes = station.routes;
					}
					routeView.setRoutes(routes);
					// Every kind of row applies the same color filter to its status icon on each
					// bind.
					stationHolder.statusIcon.setColorFilter(-16736794, PorterDuff.Mode.SRC_ATOP);
					TextView textView = stationHolder.address;
					// The position is read again on every bind, so rows bound after a location
					// update use the new position. The microdegree values go to
					// AppUtils.formatDistance together with the item's coordinates.
					int lat = latitudeE6();
					int lon = longitudeE6();
					textView.setText(AppUtils.formatDistance(lat, lon, station.latitude, station.longitude));
					stationHolder.itemView.setTag(StationViewHolder.class);
					return;
				case 2:
					Parkomat parkomat = (Parkomat) this.items.get(position);
					ParkomatViewHolder parkomatHolder = (ParkomatViewHolder) holder;
					// Surrounding whitespace is trimmed from parkomat and urbanomat names, but not
					// from the other kinds.
					parkomatHolder.name.setText(parkomat.name.trim());
					parkomatHolder.number.setText(parkomat.nameNumber);
					parkomatHolder.statusIcon.setColorFilter(-16736794, PorterDuff.Mode.SRC_ATOP);
					TextView textView2 = parkomatHolder.address;
					int lat2 = latitudeE6();
					int lon2 = longitudeE6();
					textView2.setText(AppUtils.formatDistance(lat2, lon2, parkomat.latitude, parkomat.longitude));
					parkomatHolder.itemView.setTag(ParkomatViewHolder.class);
					return;
				case 3:
					Urbanomat urbanomat = (Urbanomat) this.items.get(position);
					UrbanomatViewHolder urbanomatHolder = (UrbanomatViewHolder) holder;
					urbanomatHolder.name.setText(urbanomat.name.trim());
					urbanomatHolder.number.setText(urbanomat.nameNumber);
					urbanomatHolder.statusIcon.setColorFilter(-16736794, PorterDuff.Mode.SRC_ATOP);
					TextView textView3 = urbanomatHolder.address;
					int lat3 = latitudeE6();
					int lon3 = longitudeE6();
					textView3.setText(AppUtils.formatDistance(lat3, lon3, urbanomat.latitude, urbanomat.longitude));
					urbanomatHolder.itemView.setTag(UrbanomatViewHolder.class);
					return;
				case 4:
					BikeStation bikeStation = (BikeStation) this.items.get(position);
					BikeStationViewHolder bikeStationHolder = (BikeStationViewHolder) holder;
					// Keeps the first character and lowercases the rest, so "MESTNI TRG" shows as
					// "Mestni trg". An empty name makes substring throw, which the outer catch
					// handles, leaving the rest of the row unbound.
					bikeStationHolder.name.setText(bikeStation.name.substring(0, 1) + bikeStation.name.substring(1).toLowerCase());
					bikeStationHolder.number.setText(bikeStation.nameNumber);
					// The one-argument getDrawable is used up to API 19, because the overload that
					// takes a Theme was added in API 21. A bikeStatus of 1 picks the electricity
					// icon; any other value picks the standard parking icon.
					if (Build.VERSION.SDK_INT <= 19) {
						if (bikeStation.bikeStatus == 1) {
							bikeStationHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.parking_electricity));
						} else {
							bikeStationHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.parking_new));
						}
					} else if (bikeStation.bikeStatus == 1) {
						bikeStationHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.parking_electricity, null));
					} else {
						bikeStationHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.parking_new, null));
					}
					bikeStationHolder.statusIcon.setColorFilter(-16736794, PorterDuff.Mode.SRC_ATOP);
					TextView textView4 = bikeStationHolder.address;
					int lat4 = latitudeE6();
					int lon4 = longitudeE6();
					textView4.setText(AppUtils.formatDistance(lat4, lon4, bikeStation.latitude, bikeStation.longitude));
					bikeStationHolder.itemView.setTag(BikeStationViewHolder.class);
					return;
				case 5:
					Shop shop = (Shop) this.items.get(position);
					ShopViewHolder shopHolder = (ShopViewHolder) holder;
					shopHolder.name.setText(shop.name);
					shopHolder.statusIcon.setColorFilter(-16736794, PorterDuff.Mode.SRC_ATOP);
					// For shops the holder's number field is the address view, so the distance
					// text is shown there.
					TextView textView5 = shopHolder.number;
					int lat5 = latitudeE6();
					int lon5 = longitudeE6();
					textView5.setText(AppUtils.formatDistance(lat5, lon5, shop.latitude, shop.longitude));
					shopHolder.itemView.setTag(ShopViewHolder.class);
					return;
				case 7:
					Garage garage = (Garage) this.items.get(position);
					GarageViewHolder garageHolder = (GarageViewHolder) holder;
					garageHolder.name.setText(garage.name);
					// nameNumber is parsed as an icon code: 0 hospital, 1 electricity, 2 slope, 3
					// standard parking. For example "2" shows parking_new_slope. Any other number
					// leaves the icon as it was, which may be one from an earlier binding of the
					// recycled view.
					try {
						if (Build.VERSION.SDK_INT <= 19) {
							int intValue = Integer.parseInt(garage.nameNumber);
							if (intValue == 0) {
								garageHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.garage_hospital));
							} else if (intValue == 1) {
								garageHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.parking_electricity));
							} else if (intValue == 2) {
								garageHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.parking_new_slope));
							} else if (intValue == 3) {
								garageHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.parking_new));
							}
						} else {
							int intValue = Integer.parseInt(garage.nameNumber);
							if (intValue == 0) {
								garageHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.garage_hospital, null));
							} else if (intValue == 1) {
								garageHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.parking_electricity, null));
							} else if (intValue == 2) {
								garageHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.parking_new_slope, null));
							} else if (intValue == 3) {
								garageHolder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.parking_new, null));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						garageHolder.typeIcon.setImageDrawable(null);
					}
					garageHolder.statusIcon.setColorFilter(-16736794, PorterDuff.Mode.SRC_ATOP);
					TextView textView6 = garageHolder.address;
					int lat6 = latitudeE6();
					int lon6 = longitudeE6();
					textView6.setText(AppUtils.formatDistance(lat6, lon6, garage.latitude, garage.longitude));
					garageHolder.itemView.setTag(GarageViewHolder.class);
					return;
				default:
					return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the tracker on first use and stores it on the application, so later calls from this
	 * or any other adapter reuse the same instance.
	 */
	private LocationTracker locationTracker() {
		if (this.app.locationTracker == null) {
			this.app.locationTracker = new LocationTracker(this.app);
		}
		return this.app.locationTracker;
	}

	// Current latitude in microdegrees, or a fixed default while no location is known.
	private int latitudeE6() {
		LocationTracker tracker = locationTracker();
		if (tracker.lastLocation != null) {
			// Degrees are scaled by one million and truncated toward zero, so 45.5 becomes
			// 45500000 and -12.3456789 becomes -12345678.
			return (int) (tracker.lastLocation.getLatitude() * 1E06);
		}
		return 46051442;
	}

	// Current longitude in microdegrees, or a fixed default while no location is known.
	private int longitudeE6() {
		LocationTracker tracker = locationTracker();
		if (tracker.lastLocation != null) {
			return (int) (tracker.lastLocation.getLongitude() * 1E06);
		}
		return 14506206;
	}

	@Override
	public final int getItemCount() {
		return this.items.size();
	}

	// When addHeaders is set, a header is inserted before each run of items of the same kind.
	public final void setItems(List<? super POI> adapterItems, boolean addHeaders) {
		// Used only when headers are added; without headers the caller's list is used as is.
		List newItems = new ArrayList();
		if (addHeaders) {
			// The previous items list is replaced, not emptied: it may be the list a caller passed in
			// an earlier call without headers, and that may be the list being read below.
			this.items = new ArrayList();
			int lastType = -1;
			// The first item always gets a header when its kind is known. Each later item gets one
			// only when its kind differs from the item before it.
			for (int x = 0; x < adapterItems.size(); x++) {
				if (x == 0) {
					int type = -1;
					if (adapterItems.get(0) instanceof Station) {
						newItems.add(new Header(1));
						type = 1;
					} else if (adapterItems.get(0) instanceof BikeStation) {
						newItems.add(new Header(4));
						type = 4;
					} else if (adapterItems.get(0) instanceof Urbanomat) {
						newItems.add(new Header(3));
						type = 3;
					} else if (adapterItems.get(0) instanceof Parkomat) {
						newItems.add(new Header(2));
						type = 2;
					} else if (adapterItems.get(0) instanceof Garage) {
						newItems.add(new Header(7));
						type = 7;
					} else if (adapterItems.get(0) instanceof Shop) {
						newItems.add(new Header(5));
						type = 5;
					}
					lastType = type;
					newItems.add(adapterItems.get(0));
				} else {
					// An item of none of the known kinds is added with no header and sets lastType
					// to -1, so the next known item always gets a header.
					int type = -1;
					if (adapterItems.get(x) instanceof Station) {
						// Only the previous item's kind is compared, so a kind that appears again
						// after another kind gets a second header. For example [Station, Station,
						// Shop, Station] becomes [H1, Station, Station, H5, Shop, H1, Station].
						if (1 != lastType) {
							newItems.add(new Header(1));
						}
						type = 1;
					} else if (adapterItems.get(x) instanceof BikeStation) {
						if (4 != lastType) {
							newItems.add(new Header(4));
						}
						type = 4;
					} else if (adapterItems.get(x) instanceof Urbanomat) {
						if (3 != lastType) {
							newItems.add(new Header(3));
						}
						type = 3;
					} else if (adapterItems.get(x) instanceof Parkomat) {
						if (2 != lastType) {
							newItems.add(new Header(2));
						}
						type = 2;
					} else if (adapterItems.get(x) instanceof Garage) {
						if (7 != lastType) {
							newItems.add(new Header(7));
						}
						type = 7;
					} else if (adapterItems.get(x) instanceof Shop) {
						if (5 != lastType) {
							newItems.add(new Header(5));
						}
						type = 5;
					}
					newItems.add(adapterItems.get(x));
					lastType = type;
				}
			}
			// With headers off, the caller's own list object is stored, so later changes the
			// caller makes to it reach the adapter; they are drawn only after another notify.
			adapterItems = newItems;
		}
		this.items = adapterItems;
		// Rebinds every row, so all distances are also computed again from the current location.
		this.notifyDataSetChanged();
	}

	/**
	 * The type argument is the view type code of the tapped row, and position is its index in
	 * items, headers included.
	 */
	public interface ClickListener {
		void onItemClick(int position, int type);
	}

	public interface LongClickListener {
		void onItemLongClick(int position, int type);
	}

	public interface PopupListener {
		void onItemPopupClick(View view, int position, int type);
	}

	/**
	 * Has no row click handling; only the expand button reacts, and onBindViewHolder sets its
	 * listener.
	 */
	static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public Button expandButton;
		public TextView title;

		private HeaderViewHolder(View itemView) {
			super(itemView);
			this.title = (TextView) itemView.findViewById(R.id.poi_header_title);
			this.expandButton = (Button) itemView.findViewById(R.id.poi_header_expander);
		}

		/**
		 * The extra byte argument is ignored; this constructor only delegates and is the one
		 * onCreateViewHolder calls.
		 */
		HeaderViewHolder(View view, byte b) {
			this(view);
		}
	}

	/**
	 * Registers itself for row clicks and long clicks. The popup button passes the tapped view
	 * along so the listener can anchor a menu to it. Each callback reads the position at the time
	 * of the tap, not the one at bind time.
	 */
	static class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public TextView address;
		public TextView name;
		public TextView number;
		public RouteView routes;
		private ImageButton popupButton;
		public ImageView statusIcon;

		private StationViewHolder(View itemView) {
			super(itemView);
			this.name = (TextView) itemView.findViewById(R.id.poi_station_name);
			this.number = (TextView) itemView.findViewById(R.id.poi_station_number);
			this.address = (TextView) itemView.findViewById(R.id.poi_station_address);
			this.popupButton = (ImageButton) itemView.findViewById(R.id.poi_popup_button);
			this.statusIcon = (ImageView) itemView.findViewById(R.id.poi_status_icon);
			this.routes = (RouteView) itemView.findViewById(R.id.routeViewStation);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
			this.popupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					popupListener.onItemPopupClick(v, StationViewHolder.this.getPosition(), 1);
				}
			});
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.onItemClick(this.getPosition(), 1);
			}
		}

		/**
		 * Returns true even with no listener, so the long press is always consumed and no ordinary
		 * click follows it.
		 */
		@Override
		public boolean onLongClick(View v) {
			if (longClickListener == null) {
				return true;
			}
			longClickListener.onItemLongClick(this.getPosition(), 1);
			return true;
		}

		StationViewHolder(View view, byte b) {
			this(view);
		}
	}

	/**
	 * Same pattern as StationViewHolder, reporting type 2 and without a route view.
	 */
	static class ParkomatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public TextView address;
		public TextView name;
		public TextView number;
		private ImageButton popupButton;
		public ImageView statusIcon;

		private ParkomatViewHolder(View itemView) {
			super(itemView);
			this.name = (TextView) itemView.findViewById(R.id.poi_parkomat_name);
			this.number = (TextView) itemView.findViewById(R.id.poi_parkomat_number);
			this.address = (TextView) itemView.findViewById(R.id.poi_parkomat_address);
			this.popupButton = (ImageButton) itemView.findViewById(R.id.poi_popup_button);
			this.statusIcon = (ImageView) itemView.findViewById(R.id.poi_status_icon);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
			this.popupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					PopupListener listener = popupListener;
					ParkomatViewHolder viewHolder = ParkomatViewHolder.this;
					listener.onItemPopupClick(v, viewHolder.getPosition(), 2);
				}
			});
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.onItemClick(this.getPosition(), 2);
			}
		}

		/**
		 * Consumes the long press whether or not a listener is set.
		 */
		@Override
		public boolean onLongClick(View v) {
			if (longClickListener != null) {
				longClickListener.onItemLongClick(this.getPosition(), 2);
			}
			return true;
		}

		ParkomatViewHolder(View view, byte b) {
			this(view);
		}
	}

	/**
	 * Same pattern as ParkomatViewHolder, reporting type 3.
	 */
	static class UrbanomatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public TextView address;
		public TextView name;
		public TextView number;
		private ImageButton popupButton;
		public ImageView statusIcon;

		private UrbanomatViewHolder(View itemView) {
			super(itemView);
			this.name = (TextView) itemView.findViewById(R.id.poi_urbanomat_name);
			this.number = (TextView) itemView.findViewById(R.id.poi_urbanomat_number);
			this.address = (TextView) itemView.findViewById(R.id.poi_urbanomat_address);
			this.popupButton = (ImageButton) itemView.findViewById(R.id.poi_popup_button);
			this.statusIcon = (ImageView) itemView.findViewById(R.id.poi_status_icon);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
			this.popupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					popupListener.onItemPopupClick(v, UrbanomatViewHolder.this.getPosition(), 3);
				}
			});
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.onItemClick(this.getPosition(), 3);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (longClickListener == null) {
				return true;
			}
			longClickListener.onItemLongClick(this.getPosition(), 3);
			return true;
		}

		UrbanomatViewHolder(View view, byte b) {
			this(view);
		}
	}

	/**
	 * Adds a type icon that onBindViewHolder picks from the bike station status; callbacks report
	 * type 4.
	 */
	public static class BikeStationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public TextView address;
		public TextView name;
		public TextView number;
		public ImageView statusIcon;
		public ImageView typeIcon;
		private ImageButton popupButton;

		private BikeStationViewHolder(View itemView) {
			super(itemView);
			this.name = (TextView) itemView.findViewById(R.id.poi_bikestation_name);
			this.number = (TextView) itemView.findViewById(R.id.poi_bikestation_number);
			this.address = (TextView) itemView.findViewById(R.id.poi_bikestation_address);
			this.typeIcon = (ImageView) itemView.findViewById(R.id.poi_type_icon);
			this.popupButton = (ImageButton) itemView.findViewById(R.id.poi_popup_button);
			this.statusIcon = (ImageView) itemView.findViewById(R.id.poi_status_icon);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
			this.popupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					PopupListener listener = popupListener;
					BikeStationViewHolder viewHolder = BikeStationViewHolder.this;
					listener.onItemPopupClick(v, viewHolder.getPosition(), 4);
				}
			});
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.onItemClick(this.getPosition(), 4);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (longClickListener == null) {
				return true;
			}
			longClickListener.onItemLongClick(this.getPosition(), 4);
			return true;
		}

		BikeStationViewHolder(View view, byte b) {
			this(view);
		}
	}

	/**
	 * Holds no number view; the icon chosen from nameNumber takes its place. Callbacks report type
	 * 7.
	 */
	static final class GarageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public TextView address;
		public TextView name;
		public ImageView statusIcon;
		public ImageView typeIcon;
		private ImageButton popupButton;

		private GarageViewHolder(View itemView) {
			super(itemView);
			this.name = (TextView) itemView.findViewById(R.id.poi_garage_name);
			itemView.findViewById(R.id.poi_garage_number);
			this.address = (TextView) itemView.findViewById(R.id.poi_garage_address);
			this.typeIcon = (ImageView) itemView.findViewById(R.id.poi_type_icon);
			this.popupButton = (ImageButton) itemView.findViewById(R.id.poi_popup_button);
			this.statusIcon = (ImageView) itemView.findViewById(R.id.poi_status_icon);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
			this.popupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					PopupListener listener = popupListener;
					GarageViewHolder viewHolder = GarageViewHolder.this;
					listener.onItemPopupClick(v, viewHolder.getPosition(), 7);
				}
			});
		}

		@Override
		public final void onClick(View v) {
			if (clickListener != null) {
				clickListener.onItemClick(this.getPosition(), 7);
			}
		}

		@Override
		public final boolean onLongClick(View v) {
			if (longClickListener == null) {
				return true;
			}
			longClickListener.onItemLongClick(this.getPosition(), 7);
			return true;
		}

		GarageViewHolder(View view, byte b) {
			this(view);
		}
	}

	/**
	 * Shows only a name, a distance and a status icon; callbacks report type 5.
	 */
	static class ShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public TextView name;
		public TextView number;
		public ImageView statusIcon;
		private ImageButton popupButton;

		private ShopViewHolder(View itemView) {
			super(itemView);
			this.name = (TextView) itemView.findViewById(R.id.poi_shop_name);
			itemView.findViewById(R.id.poi_shop_number);
			// The view with the address id is stored as number, and onBindViewHolder writes the
			// distance into it.
			this.number = (TextView) itemView.findViewById(R.id.poi_shop_address);
			this.popupButton = (ImageButton) itemView.findViewById(R.id.poi_popup_button);
			this.statusIcon = (ImageView) itemView.findViewById(R.id.poi_status_icon);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
			this.popupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					popupListener.onItemPopupClick(v, ShopViewHolder.this.getPosition(), 5);
				}
			});
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.onItemClick(this.getPosition(), 5);
			}
		}

		/**
		 * Consumes the long press whether or not a listener is set, so no click follows it.
		 */
		@Override
		public boolean onLongClick(View v) {
			if (longClickListener != null) {
				LongClickListener listener = longClickListener;
				int adapterPosition = this.getPosition();
				listener.onItemLongClick(adapterPosition, 5);
			}
			return true;
		}

		ShopViewHolder(View view, byte b) {
			this(view);
		}
	}
}
