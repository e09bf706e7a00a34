/*
 * Stacks collapsing and non-collapsing section views vertically and lets a vertical pan move
 * through a chain of precomputed layouts: one with every section collapsed, then one per
 * collapsing section with that section expanded. setup measures the children into mLayoutInfos,
 * giving each layout a decreasing offsetY, and then places the children at the first layout. The
 * touch listener adds each drag to a running offset and uses getLayoutInfoBounds to find the two
 * layouts on either side of it. updateSections then interpolates every child's top and height
 * between those two layouts and reports the interpolated used top space to the listener. On
 * release the offset snaps to one of the two layouts according to pan velocity, a short tap on a
 * section header toggles that section, and offsets beyond the first or last layout are drawn with
 * a logarithmic bounce.
 */
package com.dalvilor.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.fisher_price.smart_connect_china.R;

import java.util.ArrayList;

/**
 * setup must have run before the first touch, because ACTION_DOWN reads mLayoutInfos.get(0) and
 * the snap paths index mLayoutInfos through the bounds.
 */
public class CollapsingSectionsView extends FrameLayout {

    /**
     * Called only from the in-range branch of updateSections, with the same duration and
     * interpolator used for the children: 0 and null while dragging, 300 or 500 ms when a tap or
     * release animates.
     */
    public interface CollapsingSectionsViewListener {
        void onUpdateUsedTopSpace(float usedTopSpace, long overrideAnimationDuration, Interpolator overrideAnimationInterpolator);
    }

    /**
     * Dereferenced without a null check in updateSections, and setup ends by calling
     * updateSections, so it must be set before setup.
     */
    private CollapsingSectionsViewListener mListener;
    /**
     * Used as the gap above the first section, between sections and on both horizontal sides.
     */
    private float mMargin;
    /**
     * Index 0 is the all-collapsed layout at offset 0; index k expands the k-th collapsing
     * section, and offsets grow more negative with k.
     */
    private ArrayList<LayoutInfo> mLayoutInfos = new ArrayList<>();
    /**
     * Layout whose offsetY is the 0 end of the interpolation fraction in updateSections.
     */
    private int mCurrentBaseTouchLayoutInfoIndex;
    /**
     * Layout whose positions and used top space the interpolation starts from; after a down on the
     * collapsed layout it stays 0 while the base touch index moves to the layout before the
     * target.
     */
    private int mCurrentBaseDisplayLayoutInfoIndex;
    /**
     * Layout at the 1 end of the interpolation fraction.
     */
    private int mCurrentPanTargetLayoutInfoIndex;
    /**
     * Last offset passed to updateSections; each move adds its delta to this value, so the pan
     * accumulates.
     */
    private float mCurrentOffsetY;
    /**
     * Raw Y at ACTION_DOWN, compared with the release position to detect a tap.
     */
    private float mCurrentPanOriginalY;
    private float mCurrentPanLastY;
    /**
     * Pixels per second; its sign picks the snap direction on release, and 0 means snap to the
     * nearest layout.
     */
    private float mCurrentPanVelocity;
    private long mCurrentPanLastEventTime;
    /**
     * -1 unless a section header reported a down during this gesture; otherwise the child index
     * plus one, used as an mLayoutInfos index. Reset on up and cancel.
     */
    private int mMotionEventActionDownInSectionHeaderIndex = -1;

    public CollapsingSectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMargin = context.getResources().getDimension(R.dimen.control_sectionMargin);

        // Returns true for every event, so this view keeps receiving the whole gesture.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCurrentPanOriginalY = motionEvent.getRawY();
                        mCurrentPanLastY = mCurrentPanOriginalY;
                        mCurrentPanVelocity = 0;
                        mCurrentPanLastEventTime = motionEvent.getEventTime();
                        // Only a gesture that starts with the collapsed layout as target re-picks
                        // the layouts to pan between.
                        if (mCurrentPanTargetLayoutInfoIndex == 0) {
                            ArrayList<SectionValues> sectionValues = mLayoutInfos.get(0).sectionValues;
                            SectionValues lastSectionValues = sectionValues.get(sectionValues.size() - 1);

                            final float touchEventY = motionEvent.getY();

                            // A touch below the bottom of the last section leaves the indices as
                            // they were.
                            if (touchEventY < lastSectionValues.top + lastSectionValues.height) {
                                mCurrentBaseDisplayLayoutInfoIndex = 0;
                                while (true) {
                                    // Stops at the first section whose bottom is below the touch;
                                    // the last section always qualifies, so the loop ends.
                                    // Example: tops 10 and 70, heights 50, touch at 90: index 0
                                    // ends at 60, index 1 ends at 120, so the target is 1 and the
                                    // base touch is 0.
                                    if (touchEventY < sectionValues.get(mCurrentPanTargetLayoutInfoIndex).top + sectionValues.get(mCurrentPanTargetLayoutInfoIndex).height) {
                                        mCurrentBaseTouchLayoutInfoIndex = Math.max(mCurrentPanTargetLayoutInfoIndex - 1, 0);
                                        // Only the stored offset jumps to the base layout's
                                        // offset; nothing is redrawn until the next move applies
                                        // its delta from there.
                                        mCurrentOffsetY = mLayoutInfos.get(mCurrentBaseTouchLayoutInfoIndex).offsetY;
                                        break;
                                    }

                                    mCurrentPanTargetLayoutInfoIndex++;
                                }
                            }
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        final float deltaY = motionEvent.getRawY() - mCurrentPanLastY;
                        // Event times are in milliseconds, so this gives seconds; velocity is only
                        // updated when time has advanced, which avoids dividing by zero.
                        final float secondsDelta = (motionEvent.getEventTime() - mCurrentPanLastEventTime) / 1000f;

                        mCurrentPanLastY = motionEvent.getRawY();
                        mCurrentPanLastEventTime = motionEvent.getEventTime();

                        if (secondsDelta > 0) {
                            mCurrentPanVelocity = deltaY / secondsDelta;
                        }

                        if (deltaY != 0) {
                            final float offsetY = mCurrentOffsetY + deltaY;
                            LayoutInfoBounds layoutInfoBounds = getLayoutInfoBounds(offsetY);

                            // The base display stays at the collapsed layout only while the pan
                            // remains in the target segment chosen at down; once it crosses into
                            // another segment it follows the lower bound like the base touch
                            // index.
                            if (layoutInfoBounds.layoutInfoIndex2 != mCurrentPanTargetLayoutInfoIndex || mCurrentBaseDisplayLayoutInfoIndex != 0) {
                                mCurrentBaseDisplayLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;
                            }
                            mCurrentBaseTouchLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;
                            mCurrentPanTargetLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;

                            // Applied immediately, with no animation, so the sections track the
                            // finger.
                            updateSections(mCurrentOffsetY + deltaY, 0, null);
                        }

                        break;
                    case MotionEvent.ACTION_UP: {
                        final float deltaY2 = motionEvent.getRawY() - mCurrentPanLastY;
                        final float secondsDelta2 = (motionEvent.getEventTime() - mCurrentPanLastEventTime) / 1000f;

                        mCurrentPanLastY = motionEvent.getRawY();
                        mCurrentPanLastEventTime = motionEvent.getEventTime();

                        // A final event with no movement or no elapsed time keeps the velocity
                        // from the last move.
                        if (secondsDelta2 > 0 && deltaY2 != 0) {
                            mCurrentPanVelocity = deltaY2 / secondsDelta2;
                        }

                        // A 5 dp threshold converted to pixels with the system display metrics.
                        float touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, Resources.getSystem().getDisplayMetrics());
                        if (Math.abs(motionEvent.getRawY() - mCurrentPanOriginalY) <= touchSlop
                                && mMotionEventActionDownInSectionHeaderIndex != -1) {
                            // A tap on a section header expands that section, or collapses it again if it is already expanded
                            mCurrentBaseTouchLayoutInfoIndex = mCurrentPanTargetLayoutInfoIndex;
                            mCurrentBaseDisplayLayoutInfoIndex = mCurrentPanTargetLayoutInfoIndex;

                            float sectionToExpandOffsetY = mLayoutInfos.get(mMotionEventActionDownInSectionHeaderIndex).offsetY;

                            if (mCurrentOffsetY != sectionToExpandOffsetY) {
                                mCurrentPanTargetLayoutInfoIndex = mMotionEventActionDownInSectionHeaderIndex;
                            } else {
                                // Tapping the header of the layout already shown returns to the
                                // collapsed layout at offset 0.
                                mCurrentPanTargetLayoutInfoIndex = 0;
                                sectionToExpandOffsetY = 0;
                            }

                            updateSections(sectionToExpandOffsetY, 300, new AccelerateDecelerateInterpolator());

                        } else {
                            final float offsetY = mCurrentOffsetY + deltaY2;
                            LayoutInfoBounds layoutInfoBounds = getLayoutInfoBounds(offsetY);

                            // Snap to the layout in the direction of the pan, or to the nearest one when not moving
                            float targetLayoutInfoOffsetY;
                            // A finger moving up gives a negative velocity and snaps to the upper
                            // bound, the more negative offset; the other bound becomes the base,
                            // so the fraction ends at 1.
                            if (mCurrentPanVelocity < 0) {
                                targetLayoutInfoOffsetY = mLayoutInfos.get(layoutInfoBounds.layoutInfoIndex2).offsetY;
                                mCurrentBaseTouchLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;
                                mCurrentBaseDisplayLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;
                                mCurrentPanTargetLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;

                            } else if (mCurrentPanVelocity > 0) {
                                targetLayoutInfoOffsetY = mLayoutInfos.get(layoutInfoBounds.layoutInfoIndex1).offsetY;
                                mCurrentBaseTouchLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;
                                mCurrentBaseDisplayLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;
                                mCurrentPanTargetLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;

                            } else if (Math.abs(offsetY - mLayoutInfos.get(layoutInfoBounds.layoutInfoIndex1).offsetY) <
                                    Math.abs(offsetY - mLayoutInfos.get(layoutInfoBounds.layoutInfoIndex2).offsetY)) {
                                targetLayoutInfoOffsetY = mLayoutInfos.get(layoutInfoBounds.layoutInfoIndex1).offsetY;
                                mCurrentBaseTouchLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;
                                mCurrentBaseDisplayLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;
                                mCurrentPanTargetLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;

                            } else {
                                targetLayoutInfoOffsetY = mLayoutInfos.get(layoutInfoBounds.layoutInfoIndex2).offsetY;
                                mCurrentBaseTouchLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;
                                mCurrentBaseDisplayLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;
                                mCurrentPanTargetLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;
                            }

                            // 500 ms deceleration for a release; a tap uses 300 ms.
                            updateSections(targetLayoutInfoOffsetY, 500, new DecelerateInterpolator());
                        }

                        // Cleared so the next gesture is treated as a tap only if a header reports
                        // a down again.
                        mMotionEventActionDownInSectionHeaderIndex = -1;

                        break;
                    }
                    // Same snapping as release, without tap handling and applied at once with no
                    // animation.
                    case MotionEvent.ACTION_CANCEL: {
                        final float deltaY2 = motionEvent.getRawY() - mCurrentPanLastY;
                        final float secondsDelta2 = (motionEvent.getEventTime() - mCurrentPanLastEventTime) / 1000f;

                        mCurrentPanLastY = motionEvent.getRawY();
                        mCurrentPanLastEventTime = motionEvent.getEventTime();

                        if (secondsDelta2 > 0 && deltaY2 != 0) {
                            mCurrentPanVelocity = deltaY2 / secondsDelta2;
                        }

                        final float offsetY = mCurrentOffsetY + deltaY2;
                        LayoutInfoBounds layoutInfoBounds = getLayoutInfoBounds(offsetY);

                        float targetLayoutInfoOffsetY;
                        if (mCurrentPanVelocity < 0) {
                            targetLayoutInfoOffsetY = mLayoutInfos.get(layoutInfoBounds.layoutInfoIndex2).offsetY;
                            mCurrentBaseTouchLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;
                            mCurrentBaseDisplayLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;
                            mCurrentPanTargetLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;

                        } else if (mCurrentPanVelocity > 0) {
                            targetLayoutInfoOffsetY = mLayoutInfos.get(layoutInfoBounds.layoutInfoIndex1).offsetY;
                            mCurrentBaseTouchLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;
                            mCurrentBaseDisplayLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;
                            mCurrentPanTargetLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;

                        } else if (Math.abs(offsetY - mLayoutInfos.get(layoutInfoBounds.layoutInfoIndex1).offsetY) <
                                Math.abs(offsetY - mLayoutInfos.get(layoutInfoBounds.layoutInfoIndex2).offsetY)) {
                            targetLayoutInfoOffsetY = mLayoutInfos.get(layoutInfoBounds.layoutInfoIndex1).offsetY;
                            mCurrentBaseTouchLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;
                            mCurrentBaseDisplayLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;
                            mCurrentPanTargetLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;

                        } else {
                            targetLayoutInfoOffsetY = mLayoutInfos.get(layoutInfoBounds.layoutInfoIndex2).offsetY;
                            mCurrentBaseTouchLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;
                            mCurrentBaseDisplayLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex1;
                            mCurrentPanTargetLayoutInfoIndex = layoutInfoBounds.layoutInfoIndex2;
                        }

                        updateSections(targetLayoutInfoOffsetY, 0, null);

                        mMotionEventActionDownInSectionHeaderIndex = -1;

                        break;
                    }
                }

                return true;
            }
        });
    }

    public void setListener(CollapsingSectionsViewListener listener) {
        mListener = listener;
    }

    /**
     * Reads the heights of non-collapsing views with getHeight, so they only count once those
     * views have been laid out. Appends layouts to mLayoutInfos after the current entries.
     */
    public void setup(float fromTopSpace, float usedTopSpace, float pinnedHeight) {
        ArrayList<CollapsingSectionView> children = new ArrayList<>();
        ArrayList<SectionValues> sectionValues = new ArrayList<>();
        // Sum of every section's full height plus margin, using expanded heights for collapsing
        // sections; it sets where the height floor starts in each expanded layout.
        float scrollHeight = 0;

        // Layout with all sections collapsed
        float pos = mMargin;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child instanceof CollapsingSectionView) {
                CollapsingSectionView section = (CollapsingSectionView) child;
                children.add(section);

                // The child index plus one, stored when the header is pressed and later used
                // directly as an mLayoutInfos index.
                final int sectionIndex = i + 1;

                ViewGroup.LayoutParams lp = section.getLayoutParams();
                lp.height = (int) section.getCollapsedHeight();
                section.setLayoutParams(lp);

                section.setMaxHeight(pinnedHeight);
                section.setListener(new CollapsingSectionView.CollapsingSectionViewListener() {
                    @Override
                    public void onMotionEventActionDownInSectionHeader() {
                        mMotionEventActionDownInSectionHeaderIndex = sectionIndex;
                    }
                });

                // In the collapsed layout each section sits one margin below the previous one at
                // its collapsed height.
                sectionValues.add(new SectionValues(pos, section.getCollapsedHeight()));
                pos += section.getCollapsedHeight() + mMargin;

                scrollHeight += section.getExpandedHeight() + mMargin;

            } else if (child instanceof NonCollapsingSectionView) {
                NonCollapsingSectionView nonCollapsingSectionView = (NonCollapsingSectionView) child;

                final float viewHeight = nonCollapsingSectionView.getHeight();

                sectionValues.add(new SectionValues(pos, viewHeight));
                pos += viewHeight + mMargin;

                scrollHeight += viewHeight + mMargin;
            }
        }

        // Collapsed layout: offset 0 and used top space 0.
        mLayoutInfos.add(new LayoutInfo(0, 0, sectionValues));

        // One layout per collapsing section, with that section expanded
        float currentLayoutInfoOffsetY = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Floor on section bottoms; adding every child's full height plus margin brings it to
            // fromTopSpace + usedTopSpace after the last child.
            float currentLayoutInfoUsedTopSpace = fromTopSpace + usedTopSpace - scrollHeight;

            View child = getChildAt(i);
            if (child instanceof CollapsingSectionView) {
                CollapsingSectionView expandedSection = (CollapsingSectionView) child;
                int expandedSectionIndex = children.indexOf(expandedSection);

                sectionValues = new ArrayList<>();
                pos = mMargin;
                for (int j = 0; j < getChildCount(); j++) {
                    float sizePos = 0;
                    float viewHeight = 0;
                    child = getChildAt(j);

                    if (child instanceof CollapsingSectionView) {
                        CollapsingSectionView collapsingSectionView = (CollapsingSectionView) child;

                        currentLayoutInfoUsedTopSpace += collapsingSectionView.getExpandedHeight() + mMargin;

                        int sectionIndex = children.indexOf(collapsingSectionView);

                        // Sections more than one before the expanded one do not advance pos, so
                        // the next section starts at the same top and covers them. The section
                        // just before keeps its collapsed height, the expanded one uses its
                        // expanded height, and later ones stay collapsed.
                        if (sectionIndex < expandedSectionIndex - 1) {
                            sizePos = collapsingSectionView.getCollapsedHeight();
                            viewHeight = 0;
                        } else if (sectionIndex == expandedSectionIndex - 1) {
                            sizePos = collapsingSectionView.getCollapsedHeight();
                            viewHeight = collapsingSectionView.getCollapsedHeight() + mMargin;
                        } else if (sectionIndex == expandedSectionIndex) {
                            currentLayoutInfoOffsetY -= collapsingSectionView.getExpandedHeight();

                            sizePos = collapsingSectionView.getExpandedHeight();
                            viewHeight = collapsingSectionView.getExpandedHeight() + mMargin;
                        } else if (sectionIndex > expandedSectionIndex) {
                            sizePos = collapsingSectionView.getCollapsedHeight();
                            viewHeight = collapsingSectionView.getCollapsedHeight() + mMargin;
                        }

                    } else if (child instanceof NonCollapsingSectionView) {
                        NonCollapsingSectionView nonCollapsingSectionView = (NonCollapsingSectionView) child;

                        currentLayoutInfoUsedTopSpace += nonCollapsingSectionView.getHeight() + mMargin;

                        sizePos = nonCollapsingSectionView.getHeight();
                        viewHeight = nonCollapsingSectionView.getHeight() + mMargin;
                    }

                    float nextPos = pos + viewHeight;

                    // Lifting pos to the floor stretches the current section. Example: margin 10,
                    // A 50/200, B 50/300, fromTopSpace 100, usedTopSpace 400: the floor starts at
                    // -20, and with A expanded B's next pos is raised from 280 to 500, so B gets
                    // top 220 and height 270.
                    if (nextPos < currentLayoutInfoUsedTopSpace) {
                        nextPos = currentLayoutInfoUsedTopSpace;
                    }

                    sectionValues.add(new SectionValues(pos, Math.max(sizePos, nextPos - pos - mMargin)));

                    pos = nextPos;
                }

                // Expanded layouts all report the usedTopSpace argument, while the collapsed
                // layout reports 0.
                mLayoutInfos.add(new LayoutInfo(currentLayoutInfoOffsetY, usedTopSpace, sectionValues));
            }
        }

        // Places the children at the collapsed layout without animation; every index is 0, so the
        // fraction is 0.
        updateSections(0, 0, null);
    }

    /**
     * Returns two adjacent layout indices whose offsets surround offsetY. Example: offsets 0,
     * -100, -250, -300 and offsetY -120 give (1, 2); offsetY -400 gives (2, 3); offsetY -50 gives
     * (0, 1).
     */
    private LayoutInfoBounds getLayoutInfoBounds(float offsetY) {
        int layoutInfo1Index = 0;
        int layoutInfo2Index = 1;

        for (int i = 2; i < mLayoutInfos.size(); i++) {
            // Compares against the current upper bound rather than index i, so once a check fails
            // the bounds stop advancing.
            LayoutInfo layoutInfo = mLayoutInfos.get(layoutInfo2Index);
            if (offsetY < layoutInfo.offsetY) {
                layoutInfo1Index = i - 1;
                layoutInfo2Index = i;
            }
        }

        return new LayoutInfoBounds(layoutInfo1Index, layoutInfo2Index);
    }

    /**
     * Chooses between a bounce beyond the first layout, a bounce beyond the last layout, and
     * interpolation. It always stores offsetY at the end for the next pan delta.
     */
    private void updateSections(float offsetY, long animationDuration, Interpolator animationInterpolator) {
        if (offsetY > 0) {
            // Overscroll past the first layout: damped bounce
            LayoutInfo firstLayoutInfo = mLayoutInfos.get(0);

            final float maxBounceDistance = getHeight() / 10f;
            final double bounceConstant = maxBounceDistance / 10.0;
            // The lesser of the raw overscroll and a log curve. With height 1000, the limit is 100
            // and the constant 10: an overscroll of 50 gives 50, 120 gives about 111, and 1000
            // gives about 200, so the bounce keeps growing but ever more slowly.
            float bounceOffset = Math.min(offsetY - firstLayoutInfo.offsetY, maxBounceDistance * (float) Math.log10((offsetY - firstLayoutInfo.offsetY + bounceConstant) / bounceConstant));

            for (int i = 0; i < getChildCount(); i++) {
                // The collapsed layout's entries are read by child index.
                final SectionValues sectionValues = firstLayoutInfo.sectionValues.get(i);
                final View child = getChildAt(i);
                if (child instanceof CollapsingSectionView) {
                    CollapsingSectionView section = (CollapsingSectionView) child;

                    ViewUtilities.animateLayoutChangeInFrameLayout(section,
                            mMargin, sectionValues.top + bounceOffset, mMargin, 0, getWidth() - mMargin * 2, sectionValues.height,
                            animationDuration, animationInterpolator);

                    // No section is current while overscrolled, and the listener is not called in
                    // either bounce branch.
                    section.setIsCurrent(false);

                } else if (child instanceof NonCollapsingSectionView) {
                    NonCollapsingSectionView nonCollapsingSectionView = (NonCollapsingSectionView) child;
                    ViewUtilities.animateLayoutChangeInFrameLayout(nonCollapsingSectionView,
                            mMargin, sectionValues.top + bounceOffset, mMargin, 0, getWidth() - mMargin * 2, nonCollapsingSectionView.getHeight(),
                            animationDuration, animationInterpolator);
                }
            }

        } else if (offsetY < mLayoutInfos.get(mLayoutInfos.size() - 1).offsetY) {
            // Overscroll past the last layout: damped bounce
            LayoutInfo lastLayoutInfo = mLayoutInfos.get(mLayoutInfos.size() - 1);

            final float maxBounceDistance = getHeight() / 10f;
            final double bounceConstant = maxBounceDistance / 10.0;
            // The same curve mirrored: the larger of two negative values, so a small overscroll
            // follows the finger and a large one is damped.
            float bounceOffset = Math.max(offsetY - lastLayoutInfo.offsetY, maxBounceDistance * -((float) Math.log10((lastLayoutInfo.offsetY - offsetY + bounceConstant) / bounceConstant)));

            for (int i = 0; i < getChildCount(); i++) {
                final SectionValues sectionValues = lastLayoutInfo.sectionValues.get(i);
                final View child = getChildAt(i);
                if (child instanceof CollapsingSectionView) {
                    CollapsingSectionView section = (CollapsingSectionView) child;

                    ViewUtilities.animateLayoutChangeInFrameLayout(section,
                            mMargin, sectionValues.top + bounceOffset, mMargin, 0, getWidth() - mMargin * 2, sectionValues.height,
                            animationDuration, animationInterpolator);

                    section.setIsCurrent(false);

                } else if (child instanceof NonCollapsingSectionView) {
                    NonCollapsingSectionView nonCollapsingSectionView = (NonCollapsingSectionView) child;
                    ViewUtilities.animateLayoutChangeInFrameLayout(nonCollapsingSectionView,
                            mMargin, sectionValues.top + bounceOffset, mMargin, 0, getWidth() - mMargin * 2, nonCollapsingSectionView.getHeight(),
                            animationDuration, animationInterpolator);
                }
            }

        } else {
            LayoutInfo baseTouchLayoutInfo = mLayoutInfos.get(mCurrentBaseTouchLayoutInfoIndex);
            LayoutInfo baseDisplayLayoutInfo = mLayoutInfos.get(mCurrentBaseDisplayLayoutInfoIndex);
            LayoutInfo targetLayoutInfo = mLayoutInfos.get(mCurrentPanTargetLayoutInfoIndex);

            float relativePositionInPanBounds;
            // Equal indices would divide by zero, so the fraction is 0 and the base display layout
            // is shown. Example: base offset -100, target offset -250, offsetY -160 gives 0.4.
            if (mCurrentPanTargetLayoutInfoIndex != mCurrentBaseTouchLayoutInfoIndex) {
                relativePositionInPanBounds = (offsetY - baseTouchLayoutInfo.offsetY) / (targetLayoutInfo.offsetY - baseTouchLayoutInfo.offsetY);

            } else {
                relativePositionInPanBounds = 0;
            }

            float panUsedTopSpace = baseDisplayLayoutInfo.usedTopSpace;
            // Used top space moves linearly from the base display layout to the target by the same
            // fraction.
            panUsedTopSpace += (targetLayoutInfo.usedTopSpace - baseDisplayLayoutInfo.usedTopSpace) * relativePositionInPanBounds;

            mListener.onUpdateUsedTopSpace(panUsedTopSpace, animationDuration, animationInterpolator);

            for (int i = 0; i < getChildCount(); i++) {
                // Tops and heights are interpolated by child index between the base display and
                // target layouts. With a fraction of 0.4, a top going from 50 to 200 becomes 110.
                final SectionValues sectionValues1 = baseDisplayLayoutInfo.sectionValues.get(i);
                final SectionValues sectionValues2 = targetLayoutInfo.sectionValues.get(i);
                final View child = getChildAt(i);
                if (child instanceof CollapsingSectionView) {
                    CollapsingSectionView section = (CollapsingSectionView) child;

                    ViewUtilities.animateLayoutChangeInFrameLayout(section,
                            mMargin, sectionValues1.top + (sectionValues2.top - sectionValues1.top) * relativePositionInPanBounds,
                            mMargin, 0,
                            getWidth() - mMargin * 2,
                            sectionValues1.height + (sectionValues2.height - sectionValues1.height) * relativePositionInPanBounds,
                            animationDuration, animationInterpolator);

                    // Exact equality holds after snaps and taps because they pass layout offsets
                    // unchanged; while dragging, a section is usually not current.
                    section.setIsCurrent(offsetY == mLayoutInfos.get(i + 1).offsetY);

                } else if (child instanceof NonCollapsingSectionView) {
                    NonCollapsingSectionView nonCollapsingSectionView = (NonCollapsingSectionView) child;
                    ViewUtilities.animateLayoutChangeInFrameLayout(nonCollapsingSectionView,
                            mMargin, sectionValues1.top + (sectionValues2.top - sectionValues1.top) * relativePositionInPanBounds,
                            mMargin, 0,
                            getWidth() - mMargin * 2, nonCollapsingSectionView.getHeight(),
                            animationDuration, animationInterpolator);
                }
            }
        }

        mCurrentOffsetY = offsetY;
    }

    /**
     * One stop on the pan: its offset, the used top space reported to the listener, and the top
     * and height of each child.
     */
    private class LayoutInfo {
        private float offsetY;
        private float usedTopSpace;
        private ArrayList<SectionValues> sectionValues;

        private LayoutInfo(float offsetY, float usedTopSpace, ArrayList<SectionValues> sectionValues) {
            this.offsetY = offsetY;
            this.usedTopSpace = usedTopSpace;
            this.sectionValues = sectionValues;
        }
    }

    /**
     * Adjacent layout indices with index1 < index2, so index1 has the larger, less negative
     * offset.
     */
    private class LayoutInfoBounds {
        private int layoutInfoIndex1;
        private int layoutInfoIndex2;

        private LayoutInfoBounds(int layoutInfoIndex1, int layoutInfoIndex2) {
            this.layoutInfoIndex1 = layoutInfoIndex1;
            this.layoutInfoIndex2 = layoutInfoIndex2;
        }
    }

    /**
     * Top and height in this view's pixel coordinates for one child in one layout.
     */
    private class SectionValues {
        private float top;
        private float height;

        private SectionValues(float top, float height) {
            this.top = top;
            this.height = height;
        }
    }
}
