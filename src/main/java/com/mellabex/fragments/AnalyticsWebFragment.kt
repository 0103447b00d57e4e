/*
 * Builds a tabbed, swipeable set of web pages, one for each analytics entry held on the
 * application instance. onViewCreated hides the online switch, sets the header text, and makes the
 * tabs scrollable. It then binds a SavedPager adapter to the CustomViewPager and links the
 * TabLayout to that pager. SavedPager reads analyticsListData on every call, so the tab count,
 * titles and URLs all come from that list, and each page gets its index and link through
 * arguments. The page-change callbacks are registered but do nothing.
 */
package com.mellabex.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.utils.CustomViewPager
import com.mellabex.utils.SwitchButton
import com.google.android.material.tabs.TabLayout

class AnalyticsWebFragment : Fragment(), ViewPager.OnPageChangeListener {


    companion object {

        fun newInstance(): AnalyticsWebFragment {
            return AnalyticsWebFragment()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_web_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup the tabmode and customise the tab selector here
        requireView().findViewById<SwitchButton>(R.id.switchOnline).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvUserName2).text =
            "Analytics"


        requireView().findViewById<TabLayout>(R.id.tabs).tabGravity =
            TabLayout.GRAVITY_CENTER
        requireView().findViewById<TabLayout>(R.id.tabs).tabMode =
            TabLayout.MODE_SCROLLABLE

        // The pages are nested fragments, so they belong to the child fragment manager and are
        // tied to this fragment's lifecycle.
        val savedPager = SavedPager(childFragmentManager)
        requireView().findViewById<CustomViewPager>(R.id.pagerView).adapter = savedPager
        // Up to four pages on each side of the current one stay alive. With five or fewer entries,
        // every page stays in memory once it has been created.
        requireView().findViewById<CustomViewPager>(R.id.pagerView).offscreenPageLimit = 4
        requireView().findViewById<CustomViewPager>(R.id.pagerView)
            .setPagingEnabled(true)
        requireView().findViewById<CustomViewPager>(R.id.pagerView)
            .addOnPageChangeListener(this)
        // Tab labels come from SavedPager.getPageTitle, one tab for each entry counted by
        // getCount.
        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(requireView().findViewById<CustomViewPager>(R.id.pagerView))

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {

    }

    /**
     * The single-argument FragmentStatePagerAdapter constructor keeps the setUserVisibleHint
     * behaviour. AnalyticsWebViewFragment relies on that behaviour to load every page except the
     * first only when it is shown.
     */
    inner class SavedPager(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private val fm:FragmentManager=fm
        /**
         * Return the Fragment associated with a specified position.
         */
        override fun getItem(position: Int): Fragment {
            val mChatWindowFragment = AnalyticsWebViewFragment()
            val args = Bundle()
            args.putInt("position", position)
            // position indexes analyticsListData directly, so the list must not shrink below the
            // count the pager last saw. The "position" and "url" keys must match the ones
            // AnalyticsWebViewFragment reads.
            args.putString(
                "url",
                MyApplication.getInstance().userDataFromAnyBook.analyticsListData[position].link
            )
            mChatWindowFragment.setArguments(args);
            return mChatWindowFragment
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return MyApplication.getInstance().userDataFromAnyBook.analyticsListData[position].title
        }

        override fun getCount(): Int {
            return MyApplication.getInstance().userDataFromAnyBook.analyticsListData.size

        }
    }

}
