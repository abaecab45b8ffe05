/*
 * Shows the medication reminders stored in the local database in a list, and lets the user add,
 * open, switch on or off and bulk-delete them. onCreate binds every view and listener through
 * initTitleView. onResume then calls loadAllAlarms, which refetches the list with AbDBOperation
 * and hands that same list object to MedicalAdapter, so the selection flags the activity sets are
 * the ones the rows draw. Edit mode is tracked by isEditState and by whether the cancel button is
 * visible; while it is on, rows show check boxes and selectDelete collects the reminders to
 * remove. Deleting or toggling a reminder writes to the database and calls Alarms to add or delete
 * the matching alarm.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.remind;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.db.AbDBOperation;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.Ab.widget.SwitchButton;
import com.dratetia.easybuymedicine.R;
import com.dratetia.ruisilib.net.clientmodel.RemindMedical;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * 提醒吃药的列表
 */
@SuppressLint("SimpleDateFormat")
public class PersonalMedicationRemindListActivity extends AbActivity {
    private RelativeLayout drugBack;
    private RelativeLayout drugAllSelected;
    private TextView drugTvTitle;
    private ImageView drugAdd;
    private ImageView drugEdit;
    /**
     * Delete label that carries the confirm-dialog listener; it is shown only while at least one
     * reminder is selected.
     */
    private TextView ImDeleteLv;
    /**
     * Shown in place of ImDeleteLv when nothing is selected; no click listener is set on it here.
     */
    private TextView ImDelete;
    private ImageView drugCancel;
    private ListView medicalListRemind;
    private MedicalAdapter mMedicalAdapter;
    /**
     * Read by getView to show or hide each row's check box column, so the adapter must be notified
     * after it changes.
     */
    private boolean isEditState = false;
    private TextView tvQuanxuan;
    private RelativeLayout collectDelete;
    /**
     * The same list object the adapter holds after setListDate; it is replaced on every
     * loadAllAlarms.
     */
    private ArrayList<RemindMedical> mRemindMedical;
    /**
     * Reminders ticked for deletion. Select-all rebuilds it, row check boxes add or remove single
     * items, and it is cleared on entering or cancelling edit mode and after a delete.
     */
    private ArrayList<RemindMedical> selectDelete = null;
    private CheckBox checkboxAllSelect;
    private LoadingHelper loadingHelper;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_remind);
        mContext = this;
        isEditState = false;
        // Created before any listener can run, because the listeners call clear, add and size on
        // it without null checks.
        selectDelete = new ArrayList<RemindMedical>();
        // Must run before loadAllAlarms, which onResume calls, because that method uses the views
        // bound here and the adapter created here.
        initTitleView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获得一个list onResume让列表数据同步
        loadAllAlarms();
    }

    //查询所有闹钟并且展示到列表
    private void loadAllAlarms() {
        // Refetched from the database on every call, so changes made on the details screen appear
        // when this activity resumes.
        mRemindMedical = AbDBOperation.selectRemindMedical(mContext);
        // Hidden on every reload; only entering edit mode or ticking items shows it again.
        collectDelete.setVisibility(View.GONE);
        if (mRemindMedical != null && mRemindMedical.size() > 0) {
            // The cancel button is visible only in edit mode, so the edit button stays hidden when
            // a delete leaves reminders and editing continues.
            if (drugCancel.getVisibility() != View.VISIBLE) {
                drugEdit.setVisibility(View.VISIBLE);
            }
            mMedicalAdapter.setListDate(mRemindMedical);
            mMedicalAdapter.notifyDataSetChanged();
            loadingHelper.HideLoading(View.GONE);
            // The edit listener is replaced on each load to match whether reminders exist. With
            // items it enters edit mode; with none it only shows a toast.
            drugEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEditState) {
                        initEditState();
                    } else {
                        // Starts from an empty selection. The title bar swaps to the select-all
                        // bar, and the delete bar shows ImDelete because nothing is picked yet.
                        selectDelete.clear();
                        isEditState = true;
                        drugBack.setVisibility(View.GONE);
                        drugTvTitle.setVisibility(View.GONE);
                        drugAllSelected.setVisibility(View.VISIBLE);
                        collectDelete.setVisibility(View.VISIBLE);
                        drugEdit.setVisibility(View.GONE);
                        drugCancel.setVisibility(View.VISIBLE);
                        tvQuanxuan.setVisibility(View.VISIBLE);
                        drugAdd.setVisibility(View.GONE);
                        ImDeleteLv.setVisibility(View.GONE);
                        ImDelete.setVisibility(View.VISIBLE);
                        // Redraws the rows so getView shows their check boxes now that isEditState
                        // is true.
                        mMedicalAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // With no reminders, the list area shows a placeholder text and the title bar returns
            // to normal mode.
            loadingHelper.ShowTextData("当前暂无药品提醒");
            // If the last reminders were deleted while editing, this leaves edit mode and unticks
            // select-all so neither carries into the next load.
            if (drugCancel.getVisibility()==View.VISIBLE){
                isEditState = false;
                checkboxAllSelect.setChecked(false);
            }
            drugEdit.setVisibility(View.GONE);
            drugCancel.setVisibility(View.GONE);
            drugAdd.setVisibility(View.VISIBLE);
            tvQuanxuan.setVisibility(View.GONE);
            drugBack.setVisibility(View.VISIBLE);
            drugAllSelected.setVisibility(View.GONE);
            drugEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "请您添加之后进行编辑", Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    private void initTitleView() {
        loadingHelper = (LoadingHelper) findViewById(R.id.loading);
        drugBack = (RelativeLayout) findViewById(R.id.drugBack);
        tvQuanxuan = (TextView) findViewById(R.id.tv_quanxuan);
        drugBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        drugAllSelected = (RelativeLayout) findViewById(R.id.drug_all_selected);
        checkboxAllSelect = (CheckBox) findViewById(R.id.checkbox_select);
        // Reads the state after the click has toggled it. When checked, every reminder's flag is
        // set and selectDelete is rebuilt from those flags, so it ends up holding the whole list.
        // When unchecked, the flags are cleared and selectDelete is emptied.
        checkboxAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = checkboxAllSelect.isChecked();
                if (isChecked) {
                    collectDelete.setVisibility(View.VISIBLE);
                    ImDeleteLv.setVisibility(View.VISIBLE);
                    ImDelete.setVisibility(View.GONE);
                } else {
                    collectDelete.setVisibility(View.VISIBLE);
                    // Because the list is cleared first, the size test below always takes the
                    // branch that shows ImDelete.
                    selectDelete.clear();
                    if (selectDelete.size() <= 0) {
                        ImDeleteLv.setVisibility(View.GONE);
                        ImDelete.setVisibility(View.VISIBLE);
                    } else {
                        ImDeleteLv.setVisibility(View.VISIBLE);
                        ImDelete.setVisibility(View.GONE);
                    }
                }
                // Each item's flag drives its row check box when getView rebinds the row.
                if (mRemindMedical != null && mRemindMedical.size() > 0) {
                    int reSize = mRemindMedical.size();
                    for (int i = 0; i < reSize; i++) {
                        mRemindMedical.get(i).setRemind_is_select(isChecked);
                    }
                }
                if (isChecked) {
                    selectDelete.clear();
                    for (int i = 0; i < mRemindMedical.size(); i++) {
                        boolean remind_is_select = mRemindMedical.get(i).isRemind_is_select();
                        if (remind_is_select) {
                            selectDelete.add(mRemindMedical.get(i));
                        }
                    }
                } else {
                    selectDelete = null;
                    selectDelete = new ArrayList<RemindMedical>();
                }
                mMedicalAdapter.notifyDataSetChanged();
            }
        });
        drugTvTitle = (TextView) findViewById(R.id.drug_tv_title);
        drugTvTitle.setText(R.string.drug_remind_list);
        drugAdd = (ImageView) findViewById(R.id.drug_add);
        drugAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加
                Intent intent = new Intent(mContext, PersonalRemindDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The details screen is opened with where set to "where" here, with no reminder
                // attached. A row tap sends "pager" together with the reminder instead.
                bundle.putString("where", "where");
                bundle.putString("", "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        drugEdit = (ImageView) findViewById(R.id.drug_edit);
        drugCancel = (ImageView) findViewById(R.id.drug_cancel);
        drugCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消flog
                selectDelete.clear();
                isEditState = false;
                // Clears every selection flag, and shows the edit button again only if there are
                // reminders to edit.
                if (mMedicalAdapter != null) {
                    if (mRemindMedical != null && mRemindMedical.size() > 0) {
                        int reSize = mRemindMedical.size();
                        for (int i = 0; i < reSize; i++) {
                            mRemindMedical.get(i).setRemind_is_select(false);
                        }
                        drugEdit.setVisibility(View.VISIBLE);
                    } else {
                        drugEdit.setVisibility(View.GONE);
                    }
                    mMedicalAdapter.notifyDataSetChanged();
                }
                // Unticks select-all and restores the normal title bar with the back and add
                // buttons.
                checkboxAllSelect.setChecked(false);
                drugBack.setVisibility(View.VISIBLE);
                drugTvTitle.setVisibility(View.VISIBLE);
                drugAllSelected.setVisibility(View.GONE);
                collectDelete.setVisibility(View.GONE);
                drugCancel.setVisibility(View.GONE);
                tvQuanxuan.setVisibility(View.GONE);
                drugAdd.setVisibility(View.VISIBLE);
                mMedicalAdapter.notifyDataSetChanged();
            }
        });
        medicalListRemind = (ListView) findViewById(R.id.medical_list_remind);
        // Created here before onResume runs loadAllAlarms, which calls setListDate on it.
        mMedicalAdapter = new MedicalAdapter(mContext);
        medicalListRemind.setAdapter(mMedicalAdapter);
        collectDelete = (RelativeLayout) findViewById(R.id.collect_delete);
        ImDeleteLv = (TextView) findViewById(R.id.Im_delete_lv);
        ImDelete = (TextView) findViewById(R.id.Im_delete);
        ImDeleteLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before deleting; nothing is removed if the negative button
                // dismisses the dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("确定要删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        int AddSize = selectDelete.size();
                        //如果AddSize==0说明没有选择任何一个条目
                        if (AddSize != 0) {
                            for (int i = 0; i < AddSize; i++) {
                                // Each reminder is removed by its id, first from the database and
                                // then through Alarms.deleteAlarm.
                                RemindMedical mRemind = selectDelete.get(i);
                                //数据库删除
                                AbDBOperation.deleteRemindMedical(mContext, mRemind.getId());
                                //闹钟取消
                                Alarms.deleteAlarm(mContext, mRemind, mRemind.getId());
                            }
                            // Cleared so removed items don't linger. loadAllAlarms then refetches,
                            // hides the delete bar and keeps edit mode on if any reminders remain.
                            selectDelete.clear();
                            loadAllAlarms();

                        } else {
                            Toast.makeText(mContext, "您没有选择！", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

    }


    // 取消编辑
    private void initEditState() {
        isEditState = false;
        drugBack.setVisibility(View.VISIBLE);
        drugTvTitle.setVisibility(View.VISIBLE);
        drugAllSelected.setVisibility(View.GONE);
        collectDelete.setVisibility(View.GONE);
        checkboxAllSelect.setChecked(false);
        // Resets every reminder's flag and redraws, so rows hide their check boxes now that
        // isEditState is false. selectDelete and the edit, cancel and add buttons are left as they
        // are.
        if (mMedicalAdapter != null) {
            if (mRemindMedical != null && mRemindMedical.size() > 0) {
                int reSize = mRemindMedical.size();
                for (int i = 0; i < reSize; i++) {
                    mRemindMedical.get(i).setRemind_is_select(false);
                }
            }
            mMedicalAdapter.notifyDataSetChanged();
        }
    }

    // 封装adapter
    class MedicalAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        /**
         * Set by setListDate to the activity's own list, so it shares item objects and selection
         * flags with it. It is null until the first load, which getCount treats as zero rows.
         */
        private ArrayList<RemindMedical> mRemindMedical;
        /**
         * Holder for the row currently being bound; reassigned on each getView call.
         */
        private ViewHolder viewHolder = null;
        private Context mContext;

        public MedicalAdapter(Context mContext) {
            this.mContext = mContext;
            layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setListDate(ArrayList<RemindMedical> mRemindMedical) {
            this.mRemindMedical = mRemindMedical;
        }

        @Override
        public int getCount() {
            return mRemindMedical != null ? mRemindMedical.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mRemindMedical.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is returned as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are inflated once and then reused through the tag holder, so every text, check
            // state and listener below is set again on each bind.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.medical_remind_item, null);
                viewHolder = new ViewHolder();
                viewHolder.relativeListItem = (RelativeLayout) convertView.findViewById(R.id.relative_list_item);
                viewHolder.relativeCheck = (RelativeLayout) convertView.findViewById(R.id.relative_check);
                viewHolder.checkboxSelect = (CheckBox) convertView.findViewById(R.id.checkboxSelect);
                viewHolder.tvDrugName = (TextView) convertView.findViewById(R.id.tv_drugName);
                viewHolder.drugClockTime = (TextView) convertView.findViewById(R.id.drug_clock_time);
                viewHolder.switchButton = (SwitchButton) convertView.findViewById(R.id.switchButton);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final RemindMedical mRemind = mRemindMedical.get(position);
            viewHolder.tvDrugName.setText(mRemind.getDrug_name());
            String remind_time = mRemind.getRemind_time();
            // Times are shown sorted; for example, "21:00,08:30" displays as "08:30   21:00   ".
            String times = sortTime(remind_time);
            viewHolder.drugClockTime.setText(times);
            //checkbox的显示
            if (isEditState) {
                viewHolder.relativeCheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.relativeCheck.setVisibility(View.GONE);
            }
            // A snapshot taken at bind time. The click listener flips it, and that stays
            // consistent because every click calls notifyDataSetChanged, which rebinds the row
            // with a fresh snapshot.
            final boolean select = mRemind.isRemind_is_select();
            viewHolder.checkboxSelect.setChecked(select);
            viewHolder.checkboxSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRemindMedical.get(position).setRemind_is_select(!select);
                    mMedicalAdapter.notifyDataSetChanged();
                    boolean remind_is_select = mRemindMedical.get(position).isRemind_is_select();
                    if (remind_is_select) {
                        selectDelete.add(mRemindMedical.get(position));
                    } else {
                        selectDelete.remove(mRemindMedical.get(position));
                    }
                    // The delete bar stays visible either way; only which of the two delete labels
                    // shows depends on whether anything is selected.
                    if (selectDelete.size() <= 0) {
                        collectDelete.setVisibility(View.VISIBLE);
                        ImDeleteLv.setVisibility(View.GONE);
                        ImDelete.setVisibility(View.VISIBLE);
                    } else {
                        collectDelete.setVisibility(View.VISIBLE);
                        ImDeleteLv.setVisibility(View.VISIBLE);
                        ImDelete.setVisibility(View.GONE);
                    }
                    // Select-all is ticked only when the selection covers every reminder. For
                    // example, 2 of 3 picked gives 2 < 3 and leaves it unticked.
                    if (selectDelete.size() < mRemindMedical.size()) {
                        checkboxAllSelect.setChecked(false);
                    } else {
                        checkboxAllSelect.setChecked(true);
                    }
                }
            });
            //开关的显示
            final boolean remind_state = mRemind.isRemind_state();
            viewHolder.switchButton.setTag(mRemind.getId());
            viewHolder.switchButton.setChecked(remind_state);
            viewHolder.switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
                @Override
                public void onChange(final SwitchButton sb, boolean state) {
                    // The new state is saved to the database first, then the alarm is added or
                    // deleted. mRemind is the same object as the list item at this position, so
                    // the re-read below sees the new state.
                    mRemind.setRemind_state(state);
                    AbDBOperation.editRemindMedical(mContext, mRemind);
                    boolean remind_state = mRemindMedical.get(position).isRemind_state();
                    if (remind_state) {
                        //添加一个闹钟
                        Alarms.addAlarm(mContext, mRemind, mRemind.getId());
                    } else {
                        Alarms.deleteAlarm(mContext, mRemind, mRemind.getId());
                    }
                }
            });
            //是否显示选中效果
            boolean remind_is_show = mRemind.isRemind_is_show();
            // A row tap opens the details only outside edit mode, using the cancel button's
            // visibility as the flag. It calls Alarms.deleteAlarm for the reminder, then opens the
            // details screen with the reminder serialized and where set to "pager".
            viewHolder.relativeListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drugCancel.getVisibility() != View.VISIBLE) {
                        Alarms.deleteAlarm(mContext, mRemind, mRemind.getId());
                        Intent intent = new Intent(mContext, PersonalRemindDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("RemindMedical", mRemind);
                        bundle.putString("", "");
                        bundle.putString("where", "pager");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            convertView.setBackgroundResource(R.drawable.selector_press);
            return convertView;
        }

        class ViewHolder {
            private RelativeLayout relativeListItem;
            private RelativeLayout relativeCheck;
            private CheckBox checkboxSelect;
            private TextView tvDrugName;
            private TextView drugClockTime;
            private SwitchButton switchButton;
        }
    }

    /**
     * Splits a comma-separated list of HH:mm times, parses each with SimpleDateFormat, sorts the
     * millisecond values and formats them back, appending three spaces after each. For
     * "21:00,08:30", 08:30 parses to a smaller value than 21:00, giving "08:30   21:00   ". A new
     * formatter is built per item, and the last one is reused for output.
     */
    public String sortTime(String remind_time) {
        long[] newRemindTime = null;
        SimpleDateFormat sd = null;
        if (remind_time != null) {
            String[] remind_times = remind_time.split(",");
            int timeLength = remind_times.length;
            newRemindTime = new long[timeLength];
            for (int i = 0; i < timeLength; i++) {
                sd = new SimpleDateFormat("HH:mm");
                try {
                    Date time = sd.parse(remind_times[i]);
                    long remindTime = time.getTime();
                    newRemindTime[i] = remindTime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Every value is parsed against the same base date, so sorting the millis orders the
            // times within a single day.
            Arrays.sort(newRemindTime);
        }
        StringBuffer sb = new StringBuffer();
        // a missing remind time yields an empty string
        for (int j = 0; newRemindTime != null && j < newRemindTime.length; j++) {
            String data = sd.format(newRemindTime[j]);
            sb.append(data).append("   ");
        }
        return sb.toString();
    }
}
