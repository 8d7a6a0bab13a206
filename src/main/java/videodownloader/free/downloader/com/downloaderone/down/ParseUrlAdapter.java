/*
 * Binds each VideoModel of the list given at construction to a row with its name, quality,
 * formatted size and a marker when its biggest flag is set. A row's download button queues that
 * video through DownloadQueue and asks the activity to show its download dialog. The list is held,
 * not copied, so whoever changes it must notify the adapter.
 */
package videodownloader.free.downloader.com.downloaderone.down;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.download.free.videodownloader.R;

import java.util.List;

import videodownloader.free.downloader.com.downloaderone.model.VideoModel;

/**
 * A row per found video: name, quality, size once known, a mark on the biggest, and a download
 * button.
 */
public class ParseUrlAdapter extends RecyclerView.Adapter<ParseUrlAdapter.VideoHolder> {

    private final ParseUrlActivity activity;
    private final List<VideoModel> videos;

    public ParseUrlAdapter(ParseUrlActivity activity, List<VideoModel> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new VideoHolder(LayoutInflater.from(activity).inflate(R.layout.item_parse_url, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        final VideoModel video = videos.get(position);
        holder.nameTv.setText(video.name);
        holder.qualityTv.setText(video.quality);
        // A size of 0 or less counts as unknown and leaves the field empty; otherwise Formatter
        // turns the bytes into a short unit text for the user's locale.
        holder.sizeTv.setText(video.size > 0 ? Formatter.formatFileSize(activity, video.size) : "");
        // GONE so rows without the mark take no space for it; set on every bind because holders
        // are reused.
        holder.biggestTv.setVisibility(video.biggest ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures this row's video, so a reused holder never queues
        // the video it showed before.
        holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadQueue.getInstance().add(video);
                activity.showDownloadDialog();
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Looks up the row's views once when it is created, so binding does not search the view tree
     * each time.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView qualityTv;
        final TextView sizeTv;
        final TextView biggestTv;
        final Button downloadBtn;

        VideoHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.textview_video_name);
            qualityTv = itemView.findViewById(R.id.textview_quality);
            sizeTv = itemView.findViewById(R.id.textview_size);
            biggestTv = itemView.findViewById(R.id.textview_biggest);
            downloadBtn = itemView.findViewById(R.id.button_item_download);
        }
    }
}
