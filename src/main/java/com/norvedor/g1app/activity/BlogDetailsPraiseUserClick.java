/*
 * Click handler for one praise avatar. At click time it takes the praise entry at its stored
 * position in the current blog's praise list and passes it to openPraiser.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class BlogDetailsPraiseUserClick implements android.view.View.OnClickListener
{

  final BlogDetailsLoadCallback parent;

  final int position;


  BlogDetailsPraiseUserClick(BlogDetailsLoadCallback blogdetailsloadcallback, int i)
  {
    super();
    parent = blogdetailsloadcallback;
    position = i;
  }

  public void onClick(View view)
  {
    parent.blogDetails.openPraiser(parent.blogDetails.blog.getPraise().get(position));
  }
}
