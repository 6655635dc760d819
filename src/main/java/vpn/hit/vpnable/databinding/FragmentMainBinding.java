/*
 * Holds typed, final references to eight views of the fragment_main layout and provides static
 * factories that inflate or bind that layout through the data-binding base class. The overloads
 * without a component pass DataBindingUtil's default component on to the deprecated overloads that
 * take one explicitly. Every inflate route ends in inflateInternal with R.layout.fragment_main,
 * and bind passes the same layout id, so a view from another layout cannot be bound as this type.
 * The concrete views reach the protected constructor from a subclass.
 */
package vpn.hit.vpnable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import vpn.hit.vpnable.R;

public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView byteInTv;

  @NonNull
  public final TextView byteOutTv;

  @NonNull
  public final LinearLayout connectionStatus;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final TextView lastPacketReceiveTv;

  @NonNull
  public final TextView logTv;

  @NonNull
  public final ImageView selectedServerIcon;

  @NonNull
  public final Button vpnBtn;

  /**
   * Each view argument is stored once in a final field; _localFieldCount goes to the base class
   * and counts observable fields the binding watches.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView byteInTv, TextView byteOutTv, LinearLayout connectionStatus, TextView durationTv,
      TextView lastPacketReceiveTv, TextView logTv, ImageView selectedServerIcon, Button vpnBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.byteInTv = byteInTv;
    this.byteOutTv = byteOutTv;
    this.connectionStatus = connectionStatus;
    this.durationTv = durationTv;
    this.lastPacketReceiveTv = lastPacketReceiveTv;
    this.logTv = logTv;
    this.selectedServerIcon = selectedServerIcon;
    this.vpnBtn = vpnBtn;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument inflate, filling in the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller decides where the returned root
    // goes.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the base bind for this layout id to this type.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
