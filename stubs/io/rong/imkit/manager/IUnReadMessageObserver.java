// Stand-in for the RongCloud IM SDK: told the number of unread messages.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
