package com.wz66.wzplus.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * The rumour tab's page; the pager adapter only creates it.
 */
public class RumorFragment extends Fragment {
}
