/*
 * Shows downloaded videos in a RecyclerView, one row per DownloadBean with its date, name and a
 * thumbnail decoded from the bean's stored path. The Context is taken from the parent in
 * onCreateViewHolder, and both click handlers use it, so it is set before any row can be clicked.
 * The remove button drops the row through removeAt and deletes the file with the video's name from
 * the app-private "Video Downloads" directory. The play button builds a path to that same file and
 * starts VideoViewOffline with it and the title as extras.
 */
package net.norvonex.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import net.norvonex.common.DownloadBean;
import net.norvonex.student.R;
import net.norvonex.student.VideoViewOffline;

public class DownloadVideoAdapter extends RecyclerView.Adapter<DownloadVideoAdapter.ViewHolder> {
    /**
     * Held by reference, so removeAt shrinks the caller's list as well.
     */
    private ArrayList<DownloadBean> downloadList = null;
    /**
     * Replaced on every onCreateViewHolder call with the parent's context, and null until the
     * first holder is created.
     */
    private Context mContext;
    MediaController controller;
    /**
     * Overwritten by each play click with the path last sent to VideoViewOffline.
     */
    String path;


    public DownloadVideoAdapter(ArrayList<DownloadBean> downloadList) {
        this.downloadList = downloadList;


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_download, parent, false);

        ViewHolder viewHolder = new ViewHolder(listItem);
        mContext = parent.getContext();

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final DownloadBean myListData = downloadList.get(position);

        holder.textdate.setText(myListData.getVideoDate());
        holder.textView.setText(myListData.getVideoName());


        Bitmap bitmap = null;
        // Decoding runs on every bind, synchronously on the calling thread, using the bean's own
        // path rather than the download directory.
        bitmap = ThumbnailUtils.createVideoThumbnail(downloadList.get(position).getPath(),
                MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

        // A path stored as the literal text "null" is treated as having no thumbnail, even if
        // decoding returned a bitmap.
        if (bitmap != null && !myListData.getPath().equals("null")) {
            bitmap = getResizedBitmap(bitmap, 1000);

        } else
            bitmap = null;

        if (bitmap != null) {
            holder.btn_thumbnail.setImageBitmap(bitmap);
        } else {
            // A recycled row would otherwise keep the previous video's thumbnail.
            holder.btn_thumbnail.setImageDrawable(null);
        }

        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                removeAt(position);
                // The name comes from the bean captured at bind time, not from the list, which
                // removeAt has just changed.
                String videoname = myListData.getVideoName();


                // getDir returns the app-private directory and creates it if needed, so the file
                // is found only if it was saved under exactly the video's name; the boolean from
                // delete is ignored.
                File mydir = mContext.getDir("Video Downloads", Context.MODE_PRIVATE);
                File myfile = new File(mydir, videoname);
                myfile.delete();


            }
        });

        holder.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String videoName = myListData.getVideoName();

                // Built by string concatenation, this names the same file that the remove handler
                // deletes.
                path = mContext.getDir("Video Downloads", Context.MODE_PRIVATE) + "/" + videoName;
                Intent i = new Intent(mContext, VideoViewOffline.class);
                i.putExtra("Uri", path);
                i.putExtra("title", myListData.getVideoName());

                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return downloadList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        public TextView textView;
        public TextView textdate;
        public ImageView btnRemove, btn_thumbnail;
        public ImageView btnPlay;



        public ViewHolder(View itemView) {
            super(itemView);


            this.btnRemove = (ImageView) itemView.findViewById(R.id.btn_remove);
            this.btn_thumbnail = (ImageView) itemView.findViewById(R.id.btn_thumbnail);

            this.textView = (TextView) itemView.findViewById(R.id.txtBookName);

            this.textdate = (TextView) itemView.findViewById(R.id.txtdate);
            this.btnPlay = (ImageView) itemView.findViewById(R.id.btnPlay);
        }
    }

    /**
     * Removes the item from the shared list, then rebinds from that position to the end so later
     * rows pick up their new positions. For example, removing index 1 of 4 leaves 3 items and
     * calls notifyItemRangeChanged(1, 3).
     */
    public void removeAt(int position) {
        downloadList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, downloadList.size());

    }

    /**
     * Scales so the longer side becomes maxSize while keeping the aspect ratio. For 1920x1080 the
     * ratio is about 1.78, so width is 1000 and height is (int)(1000 / 1.777) = 562. For 720x1280
     * the ratio is 0.5625, so height is 1000 and width is 562. Square images take the else branch,
     * and images smaller than maxSize are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


}
