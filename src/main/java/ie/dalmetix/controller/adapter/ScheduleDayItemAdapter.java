/*
 * Binds one fixed-layout row for each ScheduleItem of a day, looking up the slot's show through
 * app.showsFeed by showId. The time and show title are set, the logo is loaded, and the background
 * marks the slot on air now.
 */
package ie.dalmetix.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ie.dalmetix.R;
import ie.dalmetix.model.ScheduleItem;
import ie.dalmetix.model.ShowItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * One day of a station's schedule: each slot's time and show, tagged with the show. On today's
 * page the slot on air now is marked.
 */
public class ScheduleDayItemAdapter extends BaseItemAdapter {

    private final ArrayList<ScheduleItem> scheduleItems;
    /**
     * Defaults to false, so no slot is marked until setToday(true) is called.
     */
    private boolean today;
    private View.OnClickListener onItemClickListener;

    public ScheduleDayItemAdapter(ArrayList<ScheduleItem> scheduleItems) {
        this.scheduleItems = scheduleItems;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return scheduleItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmptyViewHolder(inflate(parent, R.layout.row_schedule_item));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScheduleItem scheduleItem = scheduleItems.get(position);
        // The show may be missing; each later step then sets null text and image, and no click.
        ShowItem show = app.showsFeed.getShow(scheduleItem.showId);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.txtTime)).setText(scheduleItem.getTime());
        ((TextView) row.findViewById(R.id.txtTitle)).setText(show == null ? null : show.title);
        loadImage((ImageView) row.findViewById(R.id.imgItem), show == null ? null : show.logoUrl, false);
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        // Current wall time in that zone encoded as hour*100+minute, so 14:05 becomes 1405, the
        // form isOnNow receives. The background is set in both cases because rows are reused.
        boolean onNow = today && scheduleItem.isOnNow(now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE));
        row.setBackgroundResource(onNow ? R.color.shuffle_light_grey : R.color.shuffle_white);
        // A slot whose show is unknown opens nothing.
        setClick(row, show, show == null ? null : onItemClickListener);
    }
}
