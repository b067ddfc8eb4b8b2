/*
 * Binds the member page to a MemberCardViewModel. Five LiveData values of the model drive three
 * text views, the subtitle, the header's visibility and the tints of two buttons, and the model is
 * also passed to an included member card binding. Changes are tracked as bits in dirtyFlags: bit 0
 * is the included binding, bits 1 to 5 are observed fields 1 to 5, 64 is a new model and 128 is
 * invalidate-all. onFieldChange and setViewModel set bits, and executeBindings then reads and
 * clears the mask and updates only the views whose bits are set. hasPendingBindings, invalidateAll
 * and setLifecycleOwner also reach the included binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.talterix.catalog.R;

import member.ui.MemberCardViewModel;

public class MemberPageBinding extends PageDetailBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1;

    static {
        // 27 slots. The include of view_custom_membercard sits inside the view at slot 1 (the
        // header ConstraintLayout), and its binding is placed at slot 9.
        includes = new ViewDataBinding.IncludedLayouts(27);
        includes.setIncludes(1, new String[]{"view_custom_membercard"}, new int[]{9}, new int[]{R.layout.view_custom_membercard});
        // Slots 10 to 26 are views found only by id; slots 0 to 9 are not in this map, with 0 the
        // root and 9 the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.member_page, 10);
        sViewsWithIds.put(R.id.login_area_scrollview, 11);
        sViewsWithIds.put(R.id.member_rank_container, 12);
        sViewsWithIds.put(R.id.rank_card_image, 13);
        sViewsWithIds.put(R.id.rank_caption_tile, 14);
        sViewsWithIds.put(R.id.rank_caption_text, 15);
        sViewsWithIds.put(R.id.about_members, 16);
        sViewsWithIds.put(R.id.member_menu_container, 17);
        sViewsWithIds.put(R.id.my_size_button, 18);
        sViewsWithIds.put(R.id.order_history_button, 19);
        sViewsWithIds.put(R.id.select_text, 20);
        sViewsWithIds.put(R.id.login_button, 21);
        sViewsWithIds.put(R.id.left_bar, 22);
        sViewsWithIds.put(R.id.or, 23);
        sViewsWithIds.put(R.id.right_bar, 24);
        sViewsWithIds.put(R.id.regist_button, 25);
        sViewsWithIds.put(R.id.banner_image, 26);
    }

    public MemberPageBinding(DataBindingComponent bindingComponent, View root) {
        // 27 matches the includes size and the highest id slot, 26.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, includes, sViewsWithIds));
    }

    private MemberPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 6 covers observed fields 0 to 5, as handled in onFieldChange. Each cast
        // must match the view at that slot, and the arguments follow PageDetailBinding's parameter
        // order, not the slot numbers.
        super(bindingComponent, root, 6, (TextView) bindings[16], (ImageView) bindings[26], (TextView) bindings[7], (Button) bindings[5], (MemberCardBinding) bindings[9], (View) bindings[22], (NestedScrollView) bindings[11], (Button) bindings[21], (ConstraintLayout) bindings[8], (ConstraintLayout) bindings[17], (ConstraintLayout) bindings[10], (ConstraintLayout) bindings[12], (SwipeRefreshLayout) bindings[0], (ConstraintLayout) bindings[1], (Button) bindings[6], (Button) bindings[18], (TextView) bindings[23], (Button) bindings[19], (TextView) bindings[3], (TextView) bindings[15], (ImageView) bindings[14], (ImageView) bindings[13], (TextView) bindings[2], (TextView) bindings[4], (Button) bindings[25], (View) bindings[24], (TextView) bindings[20]);
        // Clears the tags on the views that receive bound values and on the root-side layouts.
        this.subtitleText.setTag(null);
        this.primaryButton.setTag(null);
        // Makes this binding the container of the included card binding, so that the card's rebind
        // requests go through this binding.
        setContainedBinding(this.contentInclude);
        this.headerLayout.setTag(null);
        this.refreshLayout.setTag(null);
        this.emptyLayout.setTag(null);
        this.retryButton.setTag(null);
        this.countText.setTag(null);
        this.priceText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding has dirty bits or if the included card still has work of its
        // own.
        return this.contentInclude.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 128 is bit 7, which is part of every mask executeBindings tests (0xfe, 0xc0, 0xc2 to
            // 0xd0, 0xe0), so the next pass rewrites every view.
            this.dirtyFlags = 128;
        }
        // The included binding keeps its own flags, so it must be invalidated separately.
        this.contentInclude.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so that the card's LiveData observers follow the same lifecycle as
        // this page.
        this.contentInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings: 1 rank
        // name, 2 postage message, 3 bonus, 4 coupon count, 5 login status. Id 0 is the included
        // card binding.
        switch (localFieldId) {
            case 0:
                return onChangeIncludedBinding((MemberCardBinding) object, fieldId);
            case 1:
                return onChangeTitleText((androidx.lifecycle.LiveData) object, fieldId);
            case 2:
                return onChangeBodyText((androidx.lifecycle.LiveData) object, fieldId);
            case 3:
                return onChangeFooterText((androidx.lifecycle.LiveData) object, fieldId);
            case 4:
                return onChangeCaptionText((androidx.lifecycle.LiveData) object, fieldId);
            case 5:
                return onChangeLoginState((androidx.lifecycle.LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIncludedBinding(MemberCardBinding includedBinding, int fieldId) {
        // Only a change reported with fieldId 0 marks the binding dirty; other property ids return
        // false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 0 is outside every mask that executeBindings tests, so it only makes a pass run,
            // and that pass re-executes the included binding.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeTitleText(androidx.lifecycle.LiveData<String> titleText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 (value 2) selects the rank name, which goes to countText.
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeBodyText(androidx.lifecycle.LiveData<String> bodyText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 2 (value 4) selects the postage message, which goes to priceText.
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeFooterText(androidx.lifecycle.LiveData<String> footerText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 3 (value 8) selects the bonus, which goes to nameText.
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeCaptionText(androidx.lifecycle.LiveData<String> captionText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 4 (value 16) selects the coupon count, which goes to subtitleText.
            this.dirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeLoginState(androidx.lifecycle.LiveData<Boolean> loginState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 5 (value 32) selects the login state, which drives the header visibility and
            // both button tints.
            this.dirtyFlags |= 32;
        }
        return true;
    }

    @Override // app.binding.PageDetailBinding
    public void setViewModel(MemberCardViewModel viewModel) {
        // The field is written before the flag is set, so the pass that follows reads the new
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            // 64 is bit 6, which is in every per-view mask, so a new model re-reads all five
            // LiveData values and moves their observers to it.
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is copied and cleared under the lock, so a change that arrives during this
            // pass sets bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MemberCardViewModel viewModel = this.viewModel;
        int primaryTint = 0;
        String bodyValue;
        String captionValue;
        int retryTint;
        String titleValue;
        int headerVisibility;
        String footerValue;
        // 0xfe covers bits 1 to 7; only a mask holding nothing but bit 0 skips reading values.
        if ((0xfeL & dirtyFlags) != 0) {
            // Example: a rank name change sets the mask to 2, and 2 & 0xc2 = 2, so only this block
            // reads a value; the other values stay null, and their setText calls below are skipped
            // because their masks do not match.
            if ((dirtyFlags & 0xc2L) != 0) {
                LiveData<String> titleText;
                if (viewModel != null) {
                    titleText = viewModel.getRankCurrentName();
                } else {
                    titleText = null;
                }
                // Re-registering field 1 moves its observer to the current LiveData, or drops it
                // when there is no model.
                updateLiveDataRegistration(1, titleText);
                if (titleText != null) {
                    titleValue = titleText.getValue();
                } else {
                    titleValue = null;
                }
            } else {
                titleValue = null;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData<String> bodyText;
                if (viewModel != null) {
                    bodyText = viewModel.getRankPostageMessage();
                } else {
                    bodyText = null;
                }
                updateLiveDataRegistration(2, bodyText);
                if (bodyText != null) {
                    bodyValue = bodyText.getValue();
                } else {
                    bodyValue = null;
                }
            } else {
                bodyValue = null;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                LiveData<String> footerText;
                if (viewModel != null) {
                    footerText = viewModel.getRankBonus();
                } else {
                    footerText = null;
                }
                updateLiveDataRegistration(3, footerText);
                if (footerText != null) {
                    footerValue = footerText.getValue();
                } else {
                    footerValue = null;
                }
            } else {
                footerValue = null;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                LiveData<String> captionText;
                if (viewModel != null) {
                    captionText = viewModel.getCouponCount();
                } else {
                    captionText = null;
                }
                updateLiveDataRegistration(4, captionText);
                if (captionText != null) {
                    captionValue = captionText.getValue();
                } else {
                    captionValue = null;
                }
            } else {
                captionValue = null;
            }
            long loginFlags = dirtyFlags & 0xe0L;
            if (loginFlags != 0) {
                LiveData<Boolean> loginState;
                if (viewModel != null) {
                    loginState = viewModel.getLoginStatus();
                } else {
                    loginState = null;
                }
                updateLiveDataRegistration(5, loginState);
                // safeUnbox turns null into false, so having no model or no value counts as logged
                // out.
                boolean loggedIn = ViewDataBinding.safeUnbox(loginState != null ? loginState.getValue() : null);
                if (loginFlags != 0) {
                    if (loggedIn) {
                        dirtyFlags = dirtyFlags | 0x200L | 0x800L | 0x2000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x100L | 0x400L | 0x1000L;
                    }
                }
                // The login state hides the header and switches both buttons between enabled and disabled colours.
                headerVisibility = loggedIn ? View.GONE : View.VISIBLE;
                // Example: when logged in, both buttons are tinted white and the header is GONE;
                // when logged out, both use disabledButton and the header stays VISIBLE.
                retryTint = loggedIn ? ViewDataBinding.getColorFromResource(this.retryButton, R.color.white)
                        : ViewDataBinding.getColorFromResource(this.retryButton, R.color.disabledButton);
                primaryTint = loggedIn ? ViewDataBinding.getColorFromResource(this.primaryButton, R.color.white)
                        : ViewDataBinding.getColorFromResource(this.primaryButton, R.color.disabledButton);
            } else {
                // These defaults are never applied: this branch means bits 5 to 7 are clear, so
                // the tint and visibility block below (mask 0xe0) is skipped as well.
                retryTint = 0;
                headerVisibility = View.VISIBLE;
            }
        } else {
            // With no bit in 0xfe set, none of the view writes below can run, since each of their
            // masks lies within 0xfe.
            headerVisibility = View.VISIBLE;
            retryTint = 0;
            titleValue = null;
            captionValue = null;
            footerValue = null;
            bodyValue = null;
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, captionValue);
        }
        if ((0xe0L & dirtyFlags) != 0) {
            // Background tint lists need API 21 or higher; on older devices only the header
            // visibility changes.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.primaryButton.setBackgroundTintList(Converters.convertColorToColorStateList(primaryTint));
                this.retryButton.setBackgroundTintList(Converters.convertColorToColorStateList(retryTint));
            }
            this.headerLayout.setVisibility(headerVisibility);
        }
        if ((0xc0L & dirtyFlags) != 0) {
            // The card receives the model only on a new model or on invalidate-all (mask 0xc0),
            // not on LiveData changes.
            this.contentInclude.setViewModel(viewModel);
        }
        if ((0xc2L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.countText, titleValue);
        }
        if ((0xc4L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.priceText, bodyValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, footerValue);
        }
        // Runs the included card's pending bindings in this same pass, after this page's own views
        // are updated.
        ViewDataBinding.executeBindingsOn(this.contentInclude);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
