package com.peltelin.driver.home.main.personcenter;

import androidx.fragment.app.Fragment;

/**
 * The personal centre as a page within another (home's side page); the page names it as the
 * personal centre's page (DriverActivity).
 */
public class PersonCenterFragment extends Fragment {
}
