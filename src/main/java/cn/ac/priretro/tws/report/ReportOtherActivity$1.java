package cn.ac.priretro.tws.report;

import android.view.View;
import android.widget.AdapterView;

/**
 * Card type "1" hides the description and sets its check flag to 0. Any other value shows it and
 * sets the flag to 1.
 */
final class ReportOtherActivity$1 implements AdapterView.OnItemSelectedListener {
          ReportOtherActivity$1(ReportOtherActivity reportActivity) {
            activity = reportActivity;
          }

          final ReportOtherActivity activity;

          @Override
          public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Reads the spinner's value rather than the position argument.
            if ("1".equals(activity.spReportedCardType.getAfValue())) {
              activity.layoutReportedCardDesc.setVisibility(View.GONE);
              activity.editReportedCardDesc.setAfCheck(0);
            } else {
              activity.layoutReportedCardDesc.setVisibility(View.VISIBLE);
              activity.editReportedCardDesc.setAfCheck(1);
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {
          }
        }
