// Stand-in for MaterialRefreshLayout's listener (com.cjj): told when the user pulls the list down to refresh; the real library is not served here.
package com.cjj;

public interface MaterialRefreshListener {
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
