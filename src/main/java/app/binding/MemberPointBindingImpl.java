/*
 * Pushes a MemberCardViewModel's LiveData values into the text and visibility of a profile card's
 * views, using a long bitmask of dirty flags so each pass redoes only what changed. Each of twelve
 * observed LiveData slots (localFieldId 0 to 11) owns one bit from 0x1 to 0x800. onFieldChange
 * sets that bit, and executeBindings, run after requestRebind, copies and clears the mask,
 * re-reads each flagged LiveData, re-registers its observer and writes the matching views.
 * invalidateAll sets 0x2000, which every mask contains, to force a full pass. The footer's
 * visibility depends on two LiveData values at once and goes through the extra 0x8000 bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.co.talterix.catalog.R;
import member.ui.MemberCardViewModel;

public class MemberPointBindingImpl extends ProfileCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each id-only view its index in the array built by mapBindings; these take indices 10
     * to 19, while 0 to 9 hold the views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.card_image, 10);
        sViewsWithIds.put(R.id.member_information, 11);
        sViewsWithIds.put(R.id.memberCodeTextView, 12);
        sViewsWithIds.put(R.id.separator, 13);
        sViewsWithIds.put(R.id.point_area, 14);
        sViewsWithIds.put(R.id.ownPointTextView, 15);
        sViewsWithIds.put(R.id.ptTextView, 16);
        sViewsWithIds.put(R.id.expireArea, 17);
        sViewsWithIds.put(R.id.ownPointExpireTextView, 18);
        sViewsWithIds.put(R.id.back_turn_button, 19);
    }
    // views
    @NonNull
    private final android.widget.TextView headerTextView;

    public MemberPointBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the size of the bindings array: ten tagged views at 0 to 9 plus the ten id entries
        // at 10 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private MemberPointBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of LiveData slots observed, matching the cases in onFieldChange; the
        // casts must follow the superclass constructor's parameter order exactly.
        super(bindingComponent, root, 12
            , (android.widget.ImageButton) bindings[19]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[13]
            );
        // Resets the layout tags on the bound views once mapBindings has located them.
        this.nameLabel.setTag(null);
        this.nameValue.setTag(null);
        // headerTextView is held only by this class rather than the superclass; executeBindings
        // writes the point-expiry value into it.
        this.headerTextView = (android.widget.TextView) bindings[6];
        this.headerTextView.setTag(null);
        this.titleLabel.setTag(null);
        this.detailLabel.setTag(null);
        this.detailValue.setTag(null);
        this.rowThree.setTag(null);
        this.footerValue.setTag(null);
        this.statusLabel.setTag(null);
        this.statusValue.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value from the field initializer with 0x2000 and schedules the
        // first full binding pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, whether a per-slot bit or the full-invalidate bit, means executeBindings
        // still has work to do.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; since 0x2000 appears in every mask in executeBindings,
                // the next pass re-reads all twelve LiveData values and rewrites every view.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateLiveDataRegistration in executeBindings: 0
        // rank-duration text, 1 coupon status, 2 rankShowNext, 3 rank name, 4 postage message, 5
        // and 8 rankShow, 6 card number, 7 point expiry, 9 point balance, 10 rankVisible, 11 point
        // message.
        switch (localFieldId) {
            case 0 :
                return onNameTextChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onTitleChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onEnabledChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onMemberCodeChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onSubtitleChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onLoadingChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onCardNumberChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onPointValueChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onExpiredChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onExpireTextChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onRefreshingChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onVisibleChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is requested for it.
        return false;
    }
    private boolean onNameTextChanged(androidx.lifecycle.LiveData<java.lang.String> NameText, int fieldId) {
        // Only fieldId 0, the LiveData value itself, counts as a change; ORing in 0x1 makes the
        // next pass refresh nameValue's text from the rank-duration value.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onTitleChanged(androidx.lifecycle.LiveData<java.lang.String> Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onEnabledChanged(androidx.lifecycle.LiveData<java.lang.Boolean> Enabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onMemberCodeChanged(androidx.lifecycle.LiveData<java.lang.String> MemberCode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.lifecycle.LiveData<java.lang.String> Subtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLoadingChanged(androidx.lifecycle.LiveData<java.lang.Boolean> Loading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCardNumberChanged(androidx.lifecycle.LiveData<java.lang.String> CardNumber, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPointValueChanged(androidx.lifecycle.LiveData<java.lang.String> PointValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 8 also holds rankShow, so bit 0x100 refreshes both status views' visibility and,
     * through mask 0x3104, the footer's visibility too.
     */
    private boolean onExpiredChanged(androidx.lifecycle.LiveData<java.lang.Boolean> Expired, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onExpireTextChanged(androidx.lifecycle.LiveData<java.lang.String> ExpireText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onRefreshingChanged(androidx.lifecycle.LiveData<java.lang.Boolean> Refreshing, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onVisibleChanged(androidx.lifecycle.LiveData<java.lang.String> Visible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared inside the lock so a LiveData change arriving mid-pass
        // sets a fresh bit and triggers another pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once per pass; when it is null every LiveData below is null, so texts bind to null
        // and each computed visibility becomes INVISIBLE.
        MemberCardViewModel viewModel = mViewModel;
        boolean rankShowNextValue;
        String rankPostageMessage;
        int rankShowVisibility;
        String cardNumber;
        String pointExpire;
        Boolean rankShowBoxed;
        int rankVisibleVisibility;
        String rankName;
        int rankShowDetailVisibility;
        String pointBalance;
        String couponStatus;
        String rankDurationText;
        LiveData rankShowDetail;
        String rankPointMessage;
        boolean rankShowValue;

        // 0x3fff covers the twelve slot bits plus 0x1000 and 0x2000; if none is set the
        // else-branch defaults are used, and no view is written, because every write below is
        // gated by a mask inside 0x3fff.
        if ((dirtyFlags & 0x3fffL) != 0) {

                // Each block tests its slot bit together with 0x3000, fetches the LiveData,
                // re-points that slot's observer at it, or drops the observer when it is null, and
                // takes its current value.
                if (((dirtyFlags & 0x3001L) != 0)) {
                    LiveData liveData = viewModel != null ? viewModel.getRankDurationText() : null;
                    updateLiveDataRegistration(0, liveData);
                    rankDurationText = liveData != null ? (String) liveData.getValue() : null;
                } else {
                    rankDurationText = null;
                }
                if (((dirtyFlags & 0x3002L) != 0)) {
                    LiveData liveData = viewModel != null ? viewModel.getCouponStatus() : null;
                    updateLiveDataRegistration(1, liveData);
                    couponStatus = liveData != null ? (String) liveData.getValue() : null;
                } else {
                    couponStatus = null;
                }
                // The mask includes slot 8's bit 0x100 as well as 0x4, so a change to rankShow
                // alone also re-reads rankShowNext for the footer.
                long rankShowNextFlags = dirtyFlags & 0x3104L;
                if (rankShowNextFlags != 0) {
                    LiveData liveData = viewModel != null ? viewModel.getRankShowNext() : null;
                    updateLiveDataRegistration(2, liveData);
                    // safeUnbox turns a null LiveData or null value into false.
                    rankShowNextValue = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                    if (rankShowNextFlags != 0) {
                        if (rankShowNextValue) {
                                // 0x8000 records that rankShowNext is true, which sends control
                                // into the block after this branch that reads rankShow for the
                                // footer.
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                } else {
                    rankShowNextValue = false;
                }
                if (((dirtyFlags & 0x3008L) != 0)) {
                    LiveData liveData = viewModel != null ? viewModel.getRankCurrentName() : null;
                    updateLiveDataRegistration(3, liveData);
                    rankName = liveData != null ? (String) liveData.getValue() : null;
                } else {
                    rankName = null;
                }
                if (((dirtyFlags & 0x3010L) != 0)) {
                    LiveData liveData = viewModel != null ? viewModel.getRankPostageMessage() : null;
                    updateLiveDataRegistration(4, liveData);
                    rankPostageMessage = liveData != null ? (String) liveData.getValue() : null;
                } else {
                    rankPostageMessage = null;
                }
                long rankShowFlags = dirtyFlags & 0x3020L;
                if (rankShowFlags != 0) {
                    LiveData liveData = viewModel != null ? viewModel.getRankShow() : null;
                    updateLiveDataRegistration(5, liveData);
                    boolean rankShown = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                    if (rankShowFlags != 0) {
                        dirtyFlags |= rankShown ? 0x200000L : 0x100000L;
                    }
                    // INVISIBLE rather than GONE keeps the hidden views' space in the layout; a
                    // false or null rankShow hides nameLabel and detailValue.
                    rankShowVisibility = rankShown ? View.VISIBLE : View.INVISIBLE;
                } else {
                    rankShowVisibility = View.VISIBLE;
                }
                if (((dirtyFlags & 0x3040L) != 0)) {
                    LiveData liveData = viewModel != null ? viewModel.getCardNumber() : null;
                    updateLiveDataRegistration(6, liveData);
                    cardNumber = liveData != null ? (String) liveData.getValue() : null;
                } else {
                    cardNumber = null;
                }
                if (((dirtyFlags & 0x3080L) != 0)) {
                    LiveData liveData = viewModel != null ? viewModel.getPointExpire() : null;
                    updateLiveDataRegistration(7, liveData);
                    pointExpire = liveData != null ? (String) liveData.getValue() : null;
                } else {
                    pointExpire = null;
                }
                long rankShowDetailFlags = dirtyFlags & 0x3100L;
                if (rankShowDetailFlags != 0) {
                    // rankShow is fetched a second time under slot 8: slot 5 drives nameLabel and
                    // detailValue, this slot the two status views and the footer; the boxed value
                    // is kept for the fallback in the 0x8000 block.
                    rankShowDetail = viewModel != null ? viewModel.getRankShow() : null;
                    updateLiveDataRegistration(8, rankShowDetail);
                    rankShowBoxed = rankShowDetail != null ? (Boolean) rankShowDetail.getValue() : null;
                    rankShowValue = ViewDataBinding.safeUnbox(rankShowBoxed);
                    if (rankShowDetailFlags != 0) {
                        if (rankShowValue) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }
                    rankShowDetailVisibility = rankShowValue ? View.VISIBLE : View.INVISIBLE;
                } else {
                    rankShowBoxed = null;
                    rankShowValue = false;
                    rankShowDetailVisibility = View.VISIBLE;
                    rankShowDetail = null;
                }
                if (((dirtyFlags & 0x3200L) != 0)) {
                    LiveData liveData = viewModel != null ? viewModel.getPointBalance() : null;
                    updateLiveDataRegistration(9, liveData);
                    pointBalance = liveData != null ? (String) liveData.getValue() : null;
                } else {
                    pointBalance = null;
                }
                long rankVisibleFlags = dirtyFlags & 0x3400L;
                if (rankVisibleFlags != 0) {
                    LiveData liveData = viewModel != null ? viewModel.getRankVisible() : null;
                    updateLiveDataRegistration(10, liveData);
                    boolean rankVisible = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                    if (rankVisibleFlags != 0) {
                        dirtyFlags |= rankVisible ? 0x20000L : 0x10000L;
                    }
                    rankVisibleVisibility = rankVisible ? View.VISIBLE : View.INVISIBLE;
                } else {
                    rankVisibleVisibility = View.VISIBLE;
                }
                if (((dirtyFlags & 0x3800L) != 0)) {
                    LiveData liveData = viewModel != null ? viewModel.getRankPointMessage() : null;
                    updateLiveDataRegistration(11, liveData);
                    rankPointMessage = liveData != null ? (String) liveData.getValue() : null;
                } else {
                    rankPointMessage = null;
                }
        } else {
            // Defaults for a pass with nothing inside 0x3fff dirty; none of them reaches a view.
            rankVisibleVisibility = View.VISIBLE;
            rankPointMessage = null;
            rankName = null;
            rankShowNextValue = false;
            rankShowVisibility = View.VISIBLE;
            rankDurationText = null;
            rankShowDetailVisibility = View.VISIBLE;
            pointExpire = null;
            pointBalance = null;
            cardNumber = null;
            couponStatus = null;
            rankPostageMessage = null;
            rankShowValue = false;
            rankShowBoxed = null;
            rankShowDetail = null;
        }
        // rankShow is also needed for the footer when rankShowNext is true
        if ((dirtyFlags & 0x8000L) != 0) {
            // This can run when only 0x4 is dirty, and then the slot 8 read above was skipped and
            // rankShowValue is still false, so rankShow must be fetched here.
            if (viewModel != null) {
                rankShowDetail = viewModel.getRankShow();
            }
            updateLiveDataRegistration(8, rankShowDetail);
            // With a null view model rankShowDetail keeps what the earlier block stored, and a
            // null LiveData falls back to rankShowBoxed, so a missing value still unboxes to
            // false.
            rankShowValue = ViewDataBinding.safeUnbox(rankShowDetail != null ? (Boolean) rankShowDetail.getValue() : rankShowBoxed);
            if ((dirtyFlags & 0x3100L) != 0) {
                if (rankShowValue) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        }
        long rankShowNextFlags = dirtyFlags & 0x3104L;
        int rankShowNextVisibility;
        if (rankShowNextFlags != 0) {
            // The footer shows only when both flags hold: rankShowNext true with rankShow true
            // gives VISIBLE, true with rankShow false gives INVISIBLE, and rankShowNext false
            // forces INVISIBLE whatever rankShow is.
            if (!rankShowNextValue) {
                rankShowValue = false;
            }
            if (rankShowNextFlags != 0) {
                dirtyFlags |= rankShowValue ? 0x800000L : 0x400000L;
            }
            rankShowNextVisibility = rankShowValue ? View.VISIBLE : View.INVISIBLE;
        } else {
            rankShowNextVisibility = View.VISIBLE;
        }
        // Each write uses the same mask that computed its value, so views whose inputs are clean
        // keep their current text and visibility.
        if ((dirtyFlags & 0x3008L) != 0) {
            TextViewBindingAdapter.setText(this.nameLabel, rankName);
        }
        if ((dirtyFlags & 0x3020L) != 0) {
            // Slot 5's rankShow drives nameLabel and detailValue together.
            this.nameLabel.setVisibility(rankShowVisibility);
            this.detailValue.setVisibility(rankShowVisibility);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            TextViewBindingAdapter.setText(this.nameValue, rankDurationText);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            this.nameValue.setVisibility(rankVisibleVisibility);
        }
        if ((0x3080L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.headerTextView, pointExpire);
        }
        if ((0x3040L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleLabel, cardNumber);
        }
        if ((0x3200L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.detailLabel, pointBalance);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            TextViewBindingAdapter.setText(this.footerValue, couponStatus);
        }
        // 0x3104 mirrors the footer computation, so a change to either rankShowNext or rankShow
        // re-applies the footer's visibility.
        if ((dirtyFlags & 0x3104L) != 0) {
            this.footerValue.setVisibility(rankShowNextVisibility);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            TextViewBindingAdapter.setText(this.statusLabel, rankPostageMessage);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            // Both status views share slot 8's rankShow visibility, while statusValue's text comes
            // separately from slot 11.
            this.statusLabel.setVisibility(rankShowDetailVisibility);
            this.statusValue.setVisibility(rankShowDetailVisibility);
        }
        if ((dirtyFlags & 0x3800L) != 0) {
            TextViewBindingAdapter.setText(this.statusValue, rankPointMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Returning false reports the id as not handled, so setting a variable by id leaves this
     * binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
