/*
 * Binding adapters that wire a SmartRefreshLayout's pull-to-refresh and load-more gestures to
 * Commands, installing a listener even when the command is null.
 */
package app.common.core.binding.adapter.refresh;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.common.core.binding.command.Command;

public class SmartRefreshBindings {

    public static void bindRefreshCommand(SmartRefreshLayout refreshLayout, final Command refreshCommand) {
        refreshLayout.setOnRefreshListener(layout -> {
            // The command is checked when the gesture fires, so binding null just makes the
            // gesture do nothing.
            if (refreshCommand != null) {
                refreshCommand.execute();
            }
        });
    }

    public static void bindLoadMoreCommand(SmartRefreshLayout refreshLayout, final Command onLoadMoreCommand) {
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (onLoadMoreCommand != null) {
                onLoadMoreCommand.execute();
            }
        });
    }

}
