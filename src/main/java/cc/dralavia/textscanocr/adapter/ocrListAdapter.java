/*
 * Supplies a RecyclerView with OCR result rows and always keeps one extra null entry at the end of
 * the list. Each holder remembers the position and item from its latest bind. The share button
 * sends the item's text, and the delete button asks for confirmation before calling removeItem,
 * which deletes the backing file and updates the list. Tapping a row passes the item to the
 * registered listener. setDataList replaces the list, adds the trailing null again and redraws
 * every row.
 */
package cc.dralavia.textscanocr.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.dralavia.textscanocr.R;
import cc.dralavia.textscanocr.bean.ocrItemdata;
import cc.dralavia.textscanocr.tool.FileUtil;

import java.util.List;

public class ocrListAdapter extends RecyclerView.Adapter<ocrListAdapter.ocrHolder> {
    /**
     * Holds the caller's list object itself, so the null appended here and any later removals also
     * change the caller's list.
     */
    private List<ocrItemdata> listData = null;
    public onItemClickListener mOnItemClickListener;

    public ocrListAdapter(List<ocrItemdata> _listData) {
        listData = _listData;
        // trailing null entry is shown as an empty row
        listData.add(null);
    }

    public void setDataList(List<ocrItemdata> _listData) {
        // Clears the old list object in place before switching, so any other reference to that
        // list sees it empty.
        if (listData != null) {
            listData.clear();
            listData = null;
        }
        listData = _listData;
        // The new list also gets the trailing null. With 4 items, getItemCount reports 5 and index
        // 4 binds null.
        listData.add(null);
        notifyDataSetChanged();
    }

    @Override
    public ocrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because the RecyclerView attaches the row itself.
        return new ocrHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ocritem, parent, false));
    }

    @Override
    public void onBindViewHolder(ocrListAdapter.ocrHolder holder, int position) {
        // The position can reach the last index, which holds the trailing null, so bindData must
        // accept a null item.
        holder.bindData(position, listData.get(position));
    }

    /**
     * Deletes the item's file before dropping its entry. The range notice re-binds every later row
     * so each stored position matches its shifted index. Removing 2 from a list of 6 leaves 5
     * entries, and rows 2 to 4 (3 rows) are re-bound.
     */
    public void removeItem(int position) {
        FileUtil.deleteFile(listData.get(position).getPath());
        listData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, listData.size() - position);
    }


    @Override
    public int getItemCount() {
        // Counts the trailing null, so this is always one more than the number of real items.
        return listData.size();
    }

    public void setOnItemClickListener(onItemClickListener _onItemClickListener) {
        mOnItemClickListener = _onItemClickListener;
    }

    /**
     * Its click handlers are set once in the constructor and read the position and item fields,
     * which change with every bind.
     */
    class ocrHolder extends RecyclerView.ViewHolder {
        public TextView ocritem_content, ocritem_date;
        public ImageView shareOcrItem, deleteOcrItem;
        public View ocritem_layout, ActionlayoutOcrItem;
        /**
         * This is the adapter index from the latest bind. Later rows stay correct after a removal
         * because removeItem re-binds them.
         */
        private int position;
        private ocrItemdata itemdata;

        public ocrHolder(View itemView) {
            super(itemView);
            ocritem_content = itemView.findViewById(R.id.ocritem_content);
            ocritem_date = itemView.findViewById(R.id.ocritem_date);
            shareOcrItem = itemView.findViewById(R.id.shareOcrItem);
            deleteOcrItem = itemView.findViewById(R.id.deleteOcrItem);
            ocritem_layout = itemView.findViewById(R.id.ocritem_layout);
            ActionlayoutOcrItem = itemView.findViewById(R.id.ActionlayoutOcrItem);
            shareOcrItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent textIntent = new Intent(Intent.ACTION_SEND);
                    textIntent.setType("text/plain");
                    // Shares whichever item was bound most recently, not the item that was shown
                    // when the holder was created.
                    textIntent.putExtra(Intent.EXTRA_TEXT, itemdata.getContent());
                    // Wraps the intent in a chooser so the user picks the receiving app each time.
                    v.getContext().startActivity(Intent.createChooser(textIntent, "分享"));
                }
            });
            deleteOcrItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context context = v.getContext();
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setTitle(context.getResources().getString(R.string.deletemessageTitle))
                            .setMessage(context.getResources().getString(R.string.deletemessageContent))
                            .setPositiveButton(context.getResources().getString(R.string.deletemessageOK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Removes the index that was stored at bind time, so the file
                                    // and entry belonging to this row are deleted.
                                    removeItem(position);
                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.deletemessageCancel), new DialogInterface.OnClickListener() {
                                // The empty handler still lets the button close the dialog.
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // getButton returns null until the dialog is shown, so the colour can only be
                    // set after show().
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                }
            });
            ocritem_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no listener is registered, the tap is ignored.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(itemdata);
                    }
                }
            });
        }

        public void bindData(int _position, ocrItemdata _itemdata) {
            position = _position;
            itemdata = _itemdata;
            // The trailing null entry hides both the content and the action area, which leaves an
            // empty row with no share or delete buttons.
            if (itemdata == null) {
                ocritem_layout.setVisibility(View.GONE);
                ActionlayoutOcrItem.setVisibility(View.GONE);
            } else {
                ocritem_layout.setVisibility(View.VISIBLE);
                ActionlayoutOcrItem.setVisibility(View.VISIBLE);
                ocritem_content.setText(itemdata.getContent());
                ocritem_date.setText(itemdata.getDate());
                shareOcrItem.setTag(itemdata);
                deleteOcrItem.setTag(itemdata);
            }
        }
    }

    public interface onItemClickListener {
        void onItemClick(ocrItemdata itemdata);
    }
}
