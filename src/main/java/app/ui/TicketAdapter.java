/*
 * Shows a list of Product rows in a RecyclerView and keeps their time texts ticking; each
 * product's productType picks the row's layout, holder class and binding. The constructor starts a
 * Timer that runs RefreshTask every second, and RefreshTask posts updateTask to the Handler made
 * on the constructing thread. updateTask walks the holders list that onCreateViewHolder fills,
 * rewrites each bound row's countdown or elapsed time and asks for a rebind. Both sides lock on
 * that list. Delete buttons in type 3 and 4 rows report to one static listener set through
 * setDeleteListener, and detaching the adapter cancels the timer.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.annotation.TargetApi;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnefen.urbanabeta.data.products.Product;
import com.velnefen.urbanabeta.data.products.Time;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

public final class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemMarker {
    }

    private Context             context;
    public AppApplication       app;
    /**
     * Rows in display order: position i shows products.get(i), whose productType is also that
     * row's view type, and getItemCount reads this list's size.
     */
    public List<Product>        products;
    /**
     * onCreateViewHolder adds every holder it creates here so updateTask can reach the rows on
     * screen; both sides hold this list's lock while touching it.
     */
    public final List<RecyclerView.ViewHolder> holders;

    /**
     * Created in the constructor with the constructing thread's Looper, so updateTask, posted from
     * the timer thread by RefreshTask, runs on that thread.
     */
    Handler         handler;
    /**
     * Runs once per second: for each holder still bound, it sets the time text from the product at
     * the holder's adapter position, then asks for a rebind of that position.
     */
    Runnable        updateTask = new Runnable() {
        @Override
        public void run() {
            synchronized (holders) {
                // The index is the product that the holder is bound to now; it is used into
                // products and for notifyItemChanged. A holder that is bound to none is skipped.
                int index = 0;
                for (RecyclerView.ViewHolder holder : holders) {
                    index = holder.getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) continue;
                    try {
                        try {
                            if (holder instanceof ProductViewHolder) {
                                // Type 1 counts down to validTo; types 9, 7 and 8 count down to
                                // five minutes after validFrom, as computed by
                                // formatTimeUntilValid.
                                if (holder.getItemViewType() == 1) {
                                    ProductViewHolder productHolder = (ProductViewHolder) holder;
                                    productHolder.endText.setText(formatTimeLeft(products.get(index).validTo));
                                }

                                if (holder.getItemViewType() == 9) {
                                    ProductViewHolder productHolder = (ProductViewHolder) holder;
                                    productHolder.endText.setText(formatTimeUntilValid(products.get(index).validFrom));
                                }

                                if (holder.getItemViewType() == 7 || holder.getItemViewType() == 8) {
                                    ProductViewHolder productHolder = (ProductViewHolder) holder;
                                    productHolder.endText.setText(formatTimeUntilValid(products.get(index).validFrom));
                                }
                            }

                            // Expired rows (type 4) and delete rows (type 3) show time elapsed
                            // since validFrom instead of a countdown.
                            if (holder instanceof DateViewHolder) {
                                DateViewHolder dateHolder = (DateViewHolder) holder;
                                dateHolder.dateText.setText(formatTimeSince(products.get(index).validFrom));
                            }

                            if (holder instanceof DeleteViewHolder) {
                                DeleteViewHolder dateHolder = (DeleteViewHolder) holder;
                                dateHolder.validityText.setText(formatTimeSince(products.get(index).validFrom));
                            }

                            // This makes RecyclerView call onBindViewHolder for the position
                            // again, so every bound row, detail rows included, is rebound each
                            // second. Types 65, 71 and 73 get no text above; their countdown
                            // changes only through this rebind, since their bind case sets
                            // endText.
                            notifyItemChanged(index);
                        } catch (IndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                        }
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }

                    index++;
                }
            }
        }
    };

    /**
     * Must run on a thread with a Looper because the Handler is created here, and the context's
     * application context must be an AppApplication or the cast throws.
     */
    public TicketAdapter(Context context) {
        handler = new Handler();
        products = new ArrayList<Product>();
        app = (AppApplication) context.getApplicationContext();
        this.context = context;
        holders = new ArrayList<RecyclerView.ViewHolder>();

        // The first run fires at once, then one every 1000 ms, until the adapter leaves its list.
        timer.schedule(new RefreshTask(this), 0, 1000);
    }

    /**
     * Field initializers run before the constructor body, so this Timer already exists when the
     * constructor schedules RefreshTask on it.
     */
    public final Timer timer = new Timer();

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // A cancelled Timer takes no new tasks, so after detaching, this adapter stops refreshing
        // even if it is attached again.
        timer.cancel();
    }

    @Override
    public int getItemViewType(int position) {
        // productType is returned unchanged as the view type, so it selects both the layout in
        // onCreateViewHolder and the case in onBindViewHolder.
        Product product = products.get(position);
        return product.productType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // All of these types share row_ticket and ProductViewHolder; onBindViewHolder decides per
        // type which texts get filled. A type missing from every list below gets null.
        if (viewType == 1 || viewType == 9 || viewType == 65 || viewType == 64 || viewType == 7 || viewType == 8 || viewType == 70 || viewType == 71 || viewType == 101 || viewType == 102 || viewType == 103 || viewType == 104 || viewType == 72 || viewType == 73) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ticket, parent, false);
            ProductViewHolder h = new ProductViewHolder(v);
            // Registered under the list's lock, the same lock updateTask holds while it walks the
            // holders.
            synchronized (holders) {
                holders.add(h);
            }
            return h;
        }

        if (viewType == 2 || viewType == 10 || viewType == 11) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail, parent, false);
            DetailViewHolder h = new DetailViewHolder(v);
            synchronized (holders) {
                holders.add(h);
            }
            return h;
        }

        if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ticket_delete, parent, false);
            DeleteViewHolder h = new DeleteViewHolder(v);
            synchronized (holders) {
                holders.add(h);
            }
            return h;
        }

        if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expired, parent, false);
            DateViewHolder h = new DateViewHolder(v);
            synchronized (holders) {
                holders.add(h);
            }
            return h;
        }

        return null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type selects the case below, and the product at this position
        // supplies the data.
        Product product = products.get(position);

        switch (holder.getItemViewType()) {
            case 1:
            case 9:

                ProductViewHolder vh = (ProductViewHolder) holder;
                // prid picks the title, and for the monthly titles validFrom supplies the month
                // name.
                vh.titleText.setText(productTitle(product.prid, product.validFrom));

                if (holder.getItemViewType() == 9) {
                    // Type 9 puts the product's from-to string where the other types show the zone
                    // name.
                    vh.detailText.setText(product.stringFromTo);
                }
                else {
                    vh.detailText.setText(zoneName(product.znid));
                }

                // A count above one is appended, e.g. 3 tickets turns the title into the title
                // followed by " x3".
                if (product.numOfTickets > 1) {
                    vh.titleText.append(" x" + String.valueOf(product.numOfTickets));
                }

                vh.itemView.setTag(ProductViewHolder.class);

                break;

            case 3:
                DeleteViewHolder deleteHolder = (DeleteViewHolder) holder;

                deleteHolder.deleteButton.setColorFilter(0xFF009DE6, PorterDuff.Mode.SRC_ATOP);

                deleteHolder.itemView.setTag(DeleteViewHolder.class);
                break;

            case 4:
                DateViewHolder dateHolder = (DateViewHolder) holder;

                // Expired rows carry a delete button too, tinted the same as the one in type 3
                // rows.
                dateHolder.deleteButton.setColorFilter(0xFF009DE6, PorterDuff.Mode.SRC_ATOP);

                dateHolder.itemView.setTag(DateViewHolder.class);
                break;

            case 7:
            case 8:

                vh = (ProductViewHolder) holder;
                vh.titleText.setText(productTitle(product.prid, product.validFrom));

                if (holder.getItemViewType() == 7 || holder.getItemViewType() == 8) {
                    // Types 7 and 8 leave the zone line blank; their countdown comes only from
                    // updateTask.
                    vh.detailText.setText("");
                }

                vh.itemView.setTag(ProductViewHolder.class);
                break;

            /*
                LPP vlakec
             */
            case 101:
            case 102:
            case 103:
            case 104:
                vh = (ProductViewHolder) holder;
                // Here the view type picks the title instead of prid, so types 101 to 104 map onto
                // the matching four cases in productTitle.
                vh.titleText.setText(productTitle(holder.getItemViewType(), product.validFrom));

                if (product.numOfTickets > 1) {
                    vh.titleText.append(" x" + String.valueOf(product.numOfTickets));
                }

                vh.itemView.setTag(ProductViewHolder.class);
                break;

            case 2:
            case 10:
            case 11:

                // Detail rows show the title, the zone and the full from and to dates; updateTask
                // sets no text on them but still rebinds them.
                DetailViewHolder detailHolder = (DetailViewHolder) holder;
                detailHolder.titleText.setText(productTitle(product.prid, product.validFrom));

                detailHolder.zoneText.setText(zoneName(product.znid));
                // formatDate gives "?" when the Time is null, so a missing date shows as "Od: ?"
                // or "Do: ?".
                detailHolder.fromText.setText("Od: " + formatDate(product.validFrom));
                detailHolder.toText.setText("Do: " + formatDate(product.validTo));

                detailHolder.itemView.setTag(DetailViewHolder.class);
                break;

            /*
                P+R parkiranje
             */
            case 64:
            case 70:
            case 72:
                vh = (ProductViewHolder) holder;
                // Types 64, 70 and 72 show only the title, with no count and no time.
                vh.titleText.setText(productTitle(product.prid, product.validFrom));
                vh.itemView.setTag(ProductViewHolder.class);
                break;

            case 65:
            case 71:
            case 73:
                vh = (ProductViewHolder) holder;
                vh.titleText.setText(productTitle(product.prid, product.validFrom));

                if (product.numOfTickets > 1) {
                    vh.titleText.append(" x" + String.valueOf(product.numOfTickets));
                }

                // These types get their countdown at bind time, and since updateTask rebinds every
                // bound row each second, this line also keeps it current.
                vh.endText.setText(formatTimeLeft(product.validTo));
                vh.itemView.setTag(ProductViewHolder.class);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return products.size();
    }
/*
    ViewHolders
 */

    public static class DetailViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView zoneText;
        public TextView fromText;
        public TextView toText;

        private DetailViewHolder(View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.ticket_title);
            zoneText = (TextView) view.findViewById(R.id.ticket_head_zone);

            fromText = (TextView) view.findViewById(R.id.ticket_time_from);
            toText = (TextView) view.findViewById(R.id.ticket_time_to);
        }
    }

    /**
     * One holder for every row_ticket type; detailText is the zone line and endText the time line.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView     titleText;
        public TextView     detailText;

        public TextView           endText;

        private ProductViewHolder(View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.ticket_title);
            detailText = (TextView) view.findViewById(R.id.ticket_head_zone);

            endText = (TextView) view.findViewById(R.id.ticket_time_expires);
        }

    }

    /**
     * Row for type 3; its delete button reports the holder's position with type 3 through
     * DeleteClickListener.
     */
    class DeleteViewHolder extends RecyclerView.ViewHolder {

        public TextView     validityText;
        public ImageButton  deleteButton;

        private DeleteViewHolder(View view) {
            super(view);

            view.findViewById(R.id.ticket_title);
            view.findViewById(R.id.ticket_subtitle);

            // updateTask writes the elapsed time since validFrom into this view once per second.
            validityText = (TextView) view.findViewById(R.id.ticket_time_expires);
            deleteButton = (ImageButton) view.findViewById(R.id.button_delete);
            deleteButton.setOnClickListener(new DeleteClickListener(this));
        }
    }

    /**
     * Row for type 4; its delete button reports to the same static listener, here with type 4.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView     dateText;
        public ImageButton  deleteButton;

        DateViewHolder(View view) {
            this(view, (byte) 0);
        }

        private DateViewHolder(final View view, byte b) {
            super(view);

            view.findViewById(R.id.ticket_title);
            view.findViewById(R.id.ticket_subtitle);

            dateText = (TextView) view.findViewById(R.id.ticket_time_expires);
            deleteButton = (ImageButton) view.findViewById(R.id.button_delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it follows the row if items
                    // before it have moved.
                    sDeleteListener.onItemDeleteClick(DateViewHolder.this.getPosition(), 4);
                }
            });
        }
    }

    /*
        Listener za klik na ikono 'smeti'
     */
    public interface OnItemDeleteListener {
        /**
         * Receives the position of the clicked row and its type, 3 for delete rows or 4 for
         * expired rows.
         */
        public void onItemDeleteClick(int position, int type);
    }

    /**
     * Static, so one listener serves every TicketAdapter; it must be set before any delete click,
     * because both click handlers call it without a check.
     */
    static OnItemDeleteListener sDeleteListener;

    public static void setDeleteListener(OnItemDeleteListener d) {
        sDeleteListener = d;
    }


    /**
     * Gives the hours and minutes from now until dateTime, or "0h 0min" for null or past times.
     * The year field gets 2000 added and the 1-based month is made 0-based for Calendar. Example:
     * 5430 s left gives 5430/3600 = 1 hour and (5430-3600)/60 = 30 min, so "1h 30min"; leftover
     * seconds are dropped.
     */
    static String formatTimeLeft(Time dateTime) {
        if (dateTime == null) {
            return "0h 0min";
        }

        Calendar cal     = Calendar.getInstance();
        Calendar endCal  = Calendar.getInstance();

        endCal.set(Calendar.DAY_OF_MONTH, dateTime.day);
        endCal.set(Calendar.MONTH, dateTime.month - 1);
        endCal.set(Calendar.YEAR, dateTime.year + 2000);

        endCal.set(Calendar.HOUR_OF_DAY, dateTime.hour);
        endCal.set(Calendar.MINUTE, dateTime.minute);
        endCal.set(Calendar.SECOND, dateTime.seconds);

        // Integer division truncates, so less than one second left becomes 0 and falls through to
        // "0h 0min".
        long timeDiff = (endCal.getTimeInMillis() - cal.getTimeInMillis()) / 1000;

        int hours;
        int seconds;
        int mins;

        if (timeDiff > 0) {
            seconds  = (int) timeDiff;
            hours    = (seconds / 3600);
            mins     = ((seconds - hours * 3600) / 60);
            return String.format("%d", hours) + "h " + String.format("%02d", mins) + "min";
        }

        return "0h 0min";
    }

    /**
     * The same countdown as formatTimeLeft, but measured to five minutes after dateTime. Calendar
     * is lenient by default, so minute 58 plus 5 becomes 63 and rolls over to minute 3 of the next
     * hour.
     */
    static String formatTimeUntilValid(Time dateTime) {
        if (dateTime == null) {
            return "0h 0min";
        }

        Calendar cal     = Calendar.getInstance();
        Calendar endCal  = Calendar.getInstance();

        endCal.set(Calendar.DAY_OF_MONTH, dateTime.day);
        endCal.set(Calendar.MONTH, dateTime.month - 1);
        endCal.set(Calendar.YEAR, dateTime.year + 2000);

        endCal.set(Calendar.HOUR_OF_DAY, dateTime.hour);
        endCal.set(Calendar.MINUTE, dateTime.minute + 5);
        endCal.set(Calendar.SECOND, dateTime.seconds);

        long timeDiff = (endCal.getTimeInMillis() - cal.getTimeInMillis()) / 1000;

        int hours;
        int seconds;
        int mins;

        if (timeDiff > 0) {
            seconds  = (int) timeDiff;
            hours    = (seconds / 3600);
            mins     = ((seconds - hours * 3600) / 60);
            return String.format("%d", hours) + "h " + String.format("%02d", mins) + "min";
        }

        return "0h 0min";
    }


    /**
     * Gives the time from dateTime to now with zero-padded hours, and dateTime must not be null.
     * The zone's offset (raw, plus DST savings when now is in daylight time) is subtracted from
     * the raw difference. Example: 3 hours elapsed in a +1 hour zone without DST gives 10800000 -
     * 3600000 ms = 3600 s, so "01h 00min".
     */
    static String formatTimeSince(Time dateTime) {
        Calendar cal     = Calendar.getInstance();
        Calendar endCal  = Calendar.getInstance();

        endCal.set(Calendar.DAY_OF_MONTH, dateTime.day);
        endCal.set(Calendar.MONTH, dateTime.month - 1);
        endCal.set(Calendar.YEAR, dateTime.year + 2000);

        endCal.set(Calendar.HOUR_OF_DAY, dateTime.hour);
        endCal.set(Calendar.MINUTE, dateTime.minute);
        endCal.set(Calendar.SECOND, dateTime.seconds);

        long timeDiff = (cal.getTimeInMillis() - endCal.getTimeInMillis());

        final TimeZone cTimeZone = cal.getTimeZone();

        int gmtOffset = cTimeZone.getRawOffset();
        // Daylight time is checked for the current moment, not for dateTime.
        if (cTimeZone.inDaylightTime(new Date())) {
            gmtOffset += cTimeZone.getDSTSavings();
        }

        timeDiff += -gmtOffset;

        timeDiff = (long) (timeDiff / 1000);

        int hours;
        int seconds;
        int mins;

        if (timeDiff > 0) {
            seconds  = (int) timeDiff;
            hours    = (seconds / 3600);
            mins     = ((seconds - hours * 3600) / 60);
            return String.format("%02d", hours) + "h " + String.format("%02d", mins) + "min";
        }

        return "0h 0min";
    }


    /**
     * Only znid values 0, 33 and 34 have names; any other value gives an empty string.
     */
    private static String zoneName(int znid) {
        switch (znid) {
            case 0:     return "Območje 1";
            case 33:    return "Območje 2";
            case 34:    return "Območje 3";
        }

        return "";
    }

    /**
     * Pomozna funkcija, ki matchne produkt z imenom.
     */
    private String productTitle(int id, Time dateTime) {
        // Needs the instance's context because ids 1 and 12 read the month-name array at month-1,
        // so dateTime must be non-null for them. Any id not listed falls back to the same title as
        // id 3.
        switch (id) {
        case 1:
        case 12:
            return "Mesečna" + " " + context.getResources().getStringArray(R.array.month)[dateTime.month - 1];
        case 3:
            return "Priložnostnica";
        case 6:
            return "Izročena prtljaga";
        case 7:
            return "Nespremna prtljaga";
        case 11:
            return "Letna vozovnica";
        case 60:
        case 61:
        case 62:
            return "Poletna vozovnica";

        case 65:
        case 71:
        case 73:
            return "P+R Vozovnica";

        case 64:
        case 70:
        case 72:
            return "P+R Parkiranje";

        case 15:
            return "Enkratna vozovnica";
        case 101:
            return "LPP Vlakec Odrasli";
        case 102:
            return "LPP Vlakec Otroci";
        case 103:
            return "LPP Vlakec Odrasli%";
        case 104:
            return "LPP Vlakec Otroci%";
        default:
            return "Priložnostnica";
        }
    }

    /**
     * Prints the day and month with two digits each and the year field plus 2000 with four digits,
     * e.g. day 5, month 3 gives "05. 03. " and then the year; a null Time gives "?". The time
     * fields are set on the calendar but do not appear in the output.
     */
    private static String formatDate(Time d) {
        if ((d == null)) {
            return "?";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd. MM. yyyy", Locale.getDefault());

        Calendar cal     = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, d.day);
        cal.set(Calendar.MONTH, d.month - 1);
        cal.set(Calendar.YEAR, d.year + 2000);

        cal.set(Calendar.HOUR_OF_DAY, d.hour);
        cal.set(Calendar.MINUTE, d.minute);
        cal.set(Calendar.SECOND, d.seconds);

        return dateFormat.format(cal.getTime());
    }

}
