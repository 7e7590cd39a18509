/*
 * Builds a horizontally scrolling row of round action buttons from the comma-separated item list
 * in the client config. `init` filters that list (quick SMS below API 23, and block through
 * `modifyItensList`) and can move one entry into the fourth slot. It then inflates one icon view
 * per entry, with a gradient background and a click handler that forwards to the optional
 * listener. Each button is recorded as a `CarouselItem` in `carouselItemList`, which
 * `getCarouselPosition` searches by type. `changeContactToEdit` clears the view and runs `init`
 * again, so the whole row is rebuilt from config.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CarouselView
  extends HorizontalScrollView
{
  private static final String TAG = CarouselView.class.getSimpleName();
  private CarousellItemClickListener carousellItemClickListener;
  private ArrayList<CarouselItem> carouselItemList;
  private Context context;
  private long callDuration = 0L;
  private String callType;
  private int debugCounter = 0;
  private boolean isBusiness;
  private boolean isCia;
  private boolean isInContacts;
  private boolean isSearch;
  private boolean isSpam;
  private boolean manualSearch;
  private String name;
  private String number;
  private int rating;
  private Search search;
  private SvgFontView saveEditFontView;
  
  /**
   * Leaves the listener null, so `init` attaches no click handlers, and the contact button shows
   * its not-in-contacts icon.
   */
  public CarouselView(Context context)
  {
    super(context);
    this.context = context;
    init(-1);
  }
  
  /**
   * `itemPosition` is passed to `init` as the index to swap into the fourth slot; no listener is
   * set, so the buttons are not clickable through this view.
   */
  public CarouselView(Context context, String callType, String name, String number, boolean isCia, boolean isBusiness, boolean isSpam, boolean isSearch, Search search, boolean isInContacts, int itemPosition)
  {
    super(context);
    this.context = context;
    this.callType = callType;
    this.name = name;
    this.number = number;
    this.isCia = isCia;
    this.isBusiness = isBusiness;
    this.isSpam = isSpam;
    this.isSearch = isSearch;
    this.search = search;
    this.isInContacts = isInContacts;
    this.carousellItemClickListener = null;
    init(itemPosition);
  }
  
  /**
   * Same state as the previous constructor, but the listener is kept and no swap is done.
   */
  public CarouselView(Context context, String callType, String name, String number, boolean isCia, boolean isBusiness, boolean isSpam, boolean isSearch, Search search, boolean isInContacts, CarousellItemClickListener carousellItemClickListener)
  {
    super(context);
    this.context = context;
    this.callType = callType;
    this.name = name;
    this.number = number;
    this.isCia = isCia;
    this.isBusiness = isBusiness;
    this.isSpam = isSpam;
    this.isSearch = isSearch;
    this.search = search;
    this.isInContacts = isInContacts;
    this.carousellItemClickListener = carousellItemClickListener;
    init(-1);
  }
  
  /**
   * Pixel padding for each side of one button, sized so the buttons spread across the screen width
   * minus both outer card margins. Integer division truncates. Example: a 1080 screen, outer
   * margin 16 and item size 120 with four items give available 1048 and item width 480, so the
   * padding is 568 / 8 = 71.
   */
  public int adjustPadding(int lenght)
  {
    int count = lenght;
    // Counts above five are capped at six. With seven items, count 6 gives item width 720, so
    // (1048 - 720) / 9 = 36 is returned.
    if (lenght > 5) {
      count = 6;
    }
    int outerMargins = 2 * this.context.getResources().getDimensionPixelSize(R.dimen.card_view_margin_outer);
    int itemsWidth = count * this.context.getResources().getDimensionPixelSize(R.dimen.carousel_item_size);
    int availableWidth = DeviceUtils.readScreenWidth(this.context) - outerMargins;
    int padding = (availableWidth - itemsWidth) / (2 * count);
    // Dividing by 1.5 × count instead of 2 × count makes the total padding larger than the free
    // space. The row then overflows and scrolls.
    int scrollingPadding = (availableWidth - itemsWidth) / (int)(1.5D * count);
    if (count > 5) {
      return scrollingPadding;
    }
    return padding;
  }
  
  /**
   * Marks the number as saved so the rebuilt contact button shows the edit icon. The rebuild uses
   * no swap position.
   */
  public void changeContactToEdit()
  {
    this.isInContacts = true;
    // `init` inflates the layout into this view, so the old row must be removed first or a second
    // row would be appended.
    removeAllViews();
    init(-1);
  }
  
  public ArrayList<CarouselItem> getCarouselItemList()
  {
    return this.carouselItemList;
  }
  
  /**
   * Linear scan that returns the index of the first item with the given type, or -1 if none
   * matches. An entry whose name was not recognised keeps a null type and can never match.
   */
  public int getCarouselPosition(CarouselItemType type)
  {
    int position = 0;
    for (CarouselItem item : this.carouselItemList)
    {
      if (item.type == type) {
        return position;
      }
      position += 1;
    }
    return -1;
  }
  
  /**
   * `swapPosition` of -1 means no swap. Any other value is an index into the filtered list.
   */
  public void init(int swapPosition)
  {
    ClientConfig config = CalldoradoApplication.getInstance(this.context).getClientConfig();
    String carouselItems = config.getCarouselItems();
    // Only entries followed by a comma are removed, so a `quicksms` that is last in the list
    // stays.
    if ((Build.VERSION.SDK_INT < 23) && (carouselItems != null)) {
      carouselItems = carouselItems.replaceAll("quicksms,", "");
    }
    // Block is filtered out before the swap, so `swapPosition` indexes the list after that
    // removal.
    String[] items = modifyItensList(carouselItems.split(","));
    // Swap the item at swapPosition with the fourth item
    if (swapPosition != -1)
    {
      // Example: with [phone, quicksms, contact, message, settings] and swapPosition 1, the result
      // is [phone, message, contact, quicksms, settings].
      String swapped = items[3];
      items[3] = items[swapPosition];
      items[swapPosition] = swapped;
    }
    setHorizontalScrollBarEnabled(false);
    // Passing `this` as root attaches the carousel layout directly to this scroll view.
    inflate(this.context, R.layout.carousel_view, this);
    LinearLayout container = (LinearLayout)findViewById(R.id.carousel_container);
    this.carouselItemList = new ArrayList();
    for (int position = 0; position < items.length; position++)
    {
      // Inflated without a parent; it is attached to the container only after its icon and
      // background are set.
      LinearLayout itemLayout = (LinearLayout)inflate(this.context, R.layout.carousel_list_item, null);
      RelativeLayout itemBackground = (RelativeLayout)itemLayout.findViewById(R.id.carousel_item);
      CarouselItem carouselItem = new CarouselItem();
      int verticalPadding = this.context.getResources().getDimensionPixelSize(R.dimen.padding_top_bottom);
      LinearLayout itemContainer = (LinearLayout)itemLayout.findViewById(R.id.carousel_item_container);
      // The same padding is used on the left and right, which is why `adjustPadding` divides the
      // free space by twice the count.
      itemContainer.setPadding(adjustPadding(items.length), verticalPadding, adjustPadding(items.length), verticalPadding);
      SvgFontView iconView = new SvgFontView(this.context);
      // -1 as an ARGB int is opaque white.
      iconView.setTextColor(-1);
      int iconPadding = this.context.getResources().getDimensionPixelSize(R.dimen.carousel_item_padding);
      iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
      GradientDrawable background = null;
      // Each recognised name picks a gradient, an icon and a type, and wires a click handler only
      // when a listener exists. An unrecognised name falls through to `default` and still gets a
      // slot with no background and a null type.
      switch (items[position])
      {
      case "phone": 
        background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { Color.parseColor("#00a8c5"), Color.parseColor("#73e9a9") });
        iconView.setIcon("\uE91E");
        if (this.carousellItemClickListener != null) {
          iconView.setOnClickListener(new View.OnClickListener()
          {
            public final void onClick(View view)
            {
              CarouselView.this.carousellItemClickListener.onCallClick();
            }
          });
        }
        carouselItem.setType(CarouselItemType.Call);
        break;
      case "quicksms": 
        background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { Color.parseColor("#94c080"), Color.parseColor("#d1e26e") });
        iconView.setIcon("\uE908");
        if (this.carousellItemClickListener != null) {
          iconView.setOnClickListener(new View.OnClickListener()
          {
            public final void onClick(View view)
            {
              CarouselView.this.carousellItemClickListener.onQuickSmsClick();
            }
          });
        }
        carouselItem.setType(CarouselItemType.SmsQuick);
        break;
      case "contact": 
        background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { Color.parseColor("#2e3192"), Color.parseColor("#8bfcfe") });
        // The icon is chosen once, from the state at build time.
        if (this.isInContacts) {
          iconView.setIcon("\uE913");
        } else {
          iconView.setIcon("\uE91D");
        }
        if (this.carousellItemClickListener != null) {
          iconView.setOnClickListener(new View.OnClickListener()
          {
            public final void onClick(View view)
            {
              // Reads `isInContacts` at click time rather than build time, so the edit or add
              // callback follows the current field value.
              if (CarouselView.this.isInContacts)
              {
                CarouselView.this.carousellItemClickListener.onContactEditClick();
                return;
              }
              CarouselView.this.carousellItemClickListener.onContactAddClick();
            }
          });
        }
        carouselItem.setType(CarouselItemType.ContactSaveEdit);
        break;
      case "message": 
        background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { Color.parseColor("#fe9c88"), Color.parseColor("#f5d961") });
        iconView.setIcon("\uE909");
        if (this.carousellItemClickListener != null) {
          iconView.setOnClickListener(new View.OnClickListener()
          {
            public final void onClick(View view)
            {
              CarouselView.this.carousellItemClickListener.onMessageClick();
            }
          });
        }
        carouselItem.setType(CarouselItemType.Sms);
        break;
      case "settings": 
        background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { Color.parseColor("#383838"), Color.parseColor("#bdbdbd") });
        iconView.setIcon("\uE914");
        if (this.carousellItemClickListener != null) {
          iconView.setOnClickListener(new View.OnClickListener()
          {
            public final void onClick(View view)
            {
              CarouselView.this.carousellItemClickListener.onSettingsClick();
            }
          });
        }
        carouselItem.setType(CarouselItemType.Settings);
        break;
      case "block": 
        background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { Color.parseColor("#f64848"), Color.parseColor("#f095ff") });
        iconView.setIcon("\uE936");
        if (this.carousellItemClickListener != null) {
          iconView.setOnClickListener(new View.OnClickListener()
          {
            public final void onClick(View view)
            {
              CarouselView.this.carousellItemClickListener.onBlockClick(view);
            }
          });
        }
        carouselItem.setType(CarouselItemType.Block);
        break;
      case "native": 
        // Unlike the other buttons, this one takes its gradient colors from the client config and
        // gets no click handler.
        background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { config.getAfterCallBgLeftColor(), config.getAfterCallBgRightColor() });
        iconView.setIcon("\uE907");
        carouselItem.setType(CarouselItemType.Native);
        break;
      case "share": 
        background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { Color.parseColor("#55539a"), Color.parseColor("#815288") });
        iconView.setIcon("\uE92B");
        if (this.carousellItemClickListener != null) {
          iconView.setOnClickListener(new View.OnClickListener()
          {
            public final void onClick(View view)
            {
              CarousellItemClickListener listener = CarouselView.this.carousellItemClickListener;
            }
          });
        }
        carouselItem.setType(CarouselItemType.Share);
        break;
      case "remind": 
        background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { Color.parseColor("#55539a"), Color.parseColor("#815288") });
        iconView.setIcon("\uE904");
        if (this.carousellItemClickListener != null) {
          iconView.setOnClickListener(new View.OnClickListener()
          {
            public final void onClick(View view)
            {
              CarousellItemClickListener listener = CarouselView.this.carousellItemClickListener;
            }
          });
        }
        carouselItem.setType(CarouselItemType.Remind);
        break;
      default: 
        break;
      }
      // Applied to every icon, including ones from unrecognised names.
      DeviceUtils.setRippleBackground(this.context, iconView, true);
      int radius = this.context.getResources().getDimensionPixelSize(R.dimen.carousel_item_radius);
      if (background != null)
      {
        // `GradientDrawable` expects eight values, an x and y radius for each of the four corners,
        // so all corners get the same rounding.
        background.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        itemBackground.setBackgroundDrawable(background);
      }
      itemBackground.addView(iconView);
      container.addView(itemLayout);
      // `carouselItemList` keeps the same order as the views in the container, so a list index is
      // also the on-screen position.
      carouselItem.setView(iconView);
      this.carouselItemList.add(carouselItem);
    }
  }
  
  // Drops the "block" item by shifting the following items left when blocking should be hidden
  public String[] modifyItensList(String[] serverList)
  {
    boolean removeBlock = false;
    for (int i = 0; i < serverList.length; i++)
    {
      if (("block".equals(serverList[i])) && (DeviceUtils.shouldHideBlock(this.context))) {
        removeBlock = true;
      }
      // The last index has no successor, so it is left as is and removed by the copy below.
      if ((removeBlock) && (i < serverList.length - 1)) {
        serverList[i] = serverList[(i + 1)];
      }
    }
    if (removeBlock) {
      return Arrays.copyOfRange(serverList, 0, serverList.length - 1);
    }
    return serverList;
  }
  
  /**
   * Values that `init` assigns to items; `getCarouselPosition` compares against them by identity.
   */
  public enum CarouselItemType
  {
    Call,  SmsQuick,  ContactSaveEdit,  Sms,  Settings,  Share,  Remind,  Native,  Block;
  }
  
  /**
   * One callback per clickable button kind. `onBlockClick` also receives the tapped icon view.
   */
  public static abstract interface CarousellItemClickListener
  {
    public abstract void onBlockClick(View view);
    
    public abstract void onCallClick();
    
    public abstract void onContactAddClick();
    
    public abstract void onContactEditClick();
    
    public abstract void onMessageClick();
    
    public abstract void onQuickSmsClick();
    
    public abstract void onSettingsClick();
  }
  
  /**
   * Holds the type and icon view of one button. Its fields are set in `init` and read directly by
   * `getCarouselPosition`.
   */
  public final class CarouselItem
  {
    private CarouselView.CarouselItemType type;
    private SvgFontView view;
    
    public CarouselItem() {}
    
    public final void setView(SvgFontView view)
    {
      this.view = view;
    }
    
    public final void setType(CarouselView.CarouselItemType type)
    {
      this.type = type;
    }
  }
}
