/*
 * Maps a dashboard style name to the activity class that renders it, by exact, case-sensitive
 * string comparison in a fixed chain. Several names pair with a "_banner" variant, and any
 * unrecognised name falls back to Dashboard_Grid_Two. The method only picks a class; it starts
 * nothing itself.
 */
package com.raldetra.mandmdemo;

import com.raldetra.mandmdemo.Parish.Parish_DashBoard;

public class DashBoard_Select {

    /**
     * Block_style must be non-null, because the first comparison calls equals on it. Matching is
     * exact, so spelling and case must agree with the keys here; for example "Block_seven"
     * matches, but "Block_Seven" falls through to the default class.
     */
    public Class DashBoard_Activity(String Block_style) {
        Class Block_Activity = null;
        if (Block_style.equals("Block_One")) {
            Block_Activity = DashBoard_Block_One.class;
        } else if (Block_style.equals("Block_Two")) {
            Block_Activity = DashBoard_Block_Two.class;
        } else if (Block_style.equals("Block_Three")) {
            Block_Activity = DashBoard_Block_Three.class;
        } else if (Block_style.equals("Block_Four")) {
            Block_Activity = DashBoard_Block_Four.class;
        }else if (Block_style.equals("Block_Five")) {
            Block_Activity = DashBoard_Block_Five.class;
        } else if (Block_style.equals("Block_Six")) {
            Block_Activity = DashBoard_Block_Six.class;
        } else if (Block_style.equals("Block_seven")) {
            Block_Activity = DashBoard_Block_Seven.class;
        } else if (Block_style.equals("Left_Second")) {
            Block_Activity = DashBoard_Left_Second.class;
        } else if (Block_style.equals("Left_Third")) {
            Block_Activity = DashBoard_Left_Third.class;
        } else if (Block_style.equals("Right_Second")) {
            Block_Activity = DashBoard_Right_Second.class;
        } else if (Block_style.equals("Right_Third")) {
            Block_Activity = DashBoard_Right_Third.class;
        } else if (Block_style.equals("Center_List")) {
            Block_Activity = DashBoard_Center_List.class;
        } else if (Block_style.equals("Circle_List")) {
            Block_Activity = DashBoard_Circle_List.class;
        }else if (Block_style.equals("Gallery_List")) {
            Block_Activity = DashBoard_Gallery_List.class;
        }else if (Block_style.equals("Gallery_Two")) {
            Block_Activity = DashBoard_Gallery_Two.class;
        } else if (Block_style.equals("grid_two")) {
            Block_Activity = Dashboard_Grid_Two.class;
        } else if (Block_style.equals("grid_two_banner")) {
            Block_Activity = Dashboard_Grid_Two_Banner.class;
        }else if (Block_style.equals("grid_three")) {
            Block_Activity = Dashboard_Grid_Three.class;
        }else if (Block_style.equals("grid_three_banner")) {
            Block_Activity = Dashboard_Grid_Three_Banner.class;
        }else if (Block_style.equals("list_left")) {
            Block_Activity = Dashboard_List_Left.class;
        }else if (Block_style.equals("list_left_banner")) {
            Block_Activity = Dashboard_List_Left_Banner.class;
        }else if (Block_style.equals("list_right")) {
            Block_Activity = Dashboard_List_Right.class;
        }else if (Block_style.equals("list_right_banner")) {
            Block_Activity = Dashboard_List_Right_Banner.class;
        } else if (Block_style.equals("two_grid_magazine")) {
            Block_Activity = Dashboard_Grid_Two_Magazine.class;
        } else if (Block_style.equals("two_grid_magazine_banner")) {
            Block_Activity = Dashboard_Grid_Two_Magazine_Banner.class;
        } else if (Block_style.equals("list_magazine")) {
            Block_Activity = Dashboard_List_Magazine.class;
        } else if (Block_style.equals("list_magazine_banner")) {
            Block_Activity = Dashboard_List_Magazine_Banner.class;
        } else if (Block_style.equals("two_grid_nomargin")) {
            Block_Activity = DashBoard_Grid_TwoNoMargin.class;
        } else if (Block_style.equals("two_grid_nomargin_banner")) {
            Block_Activity = DashBoard_Grid_TwoNoMargin_Banner.class;
        } else if (Block_style.equals("parish_dashboard")) {
            Block_Activity = Parish_DashBoard.class;
        }else {
            Block_Activity = Dashboard_Grid_Two.class;
        }
        return Block_Activity;
    }

}
