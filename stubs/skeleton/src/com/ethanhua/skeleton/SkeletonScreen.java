// Stand-in for Skeleton (com.ethanhua.skeleton): the skeleton-screen type the app holds a field of; the
// app calls none of its members.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
}
