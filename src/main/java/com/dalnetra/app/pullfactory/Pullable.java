package com.dalnetra.app.pullfactory;

/**
 * 可以拉动的View
 */
public interface Pullable
{
    /**能够上拉刷新或下拉加载*/
    public int MODE_PULL_ALL     = 3;
    /**下拉刷新*/
    public int MODE_PULL_DOWN    = 1;
    /**上拉加载更多*/
    public int MODE_PULL_UP      = 2;

    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     * 
     * @return true如果可以下拉否则返回false
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉，如果不需要上拉功能可以直接return false
     * 
     * @return true如果可以上拉否则返回false
     */
    boolean canPullUp();
    
}
