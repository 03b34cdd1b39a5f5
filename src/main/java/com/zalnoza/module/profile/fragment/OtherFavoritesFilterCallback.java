/*
 * Acts as the result callback for another user's favorite list. The response's children are
 * copied, in their original order, into a new FavoriteJsonTO, keeping those whose type equals the
 * fragment's works type. That new object goes to notifyDataChange. Each of the four recognized
 * types, illus, strip, story and community, has its own branch. Any other works type, or a null
 * response, produces no notifyDataChange call.
 */
package com.zalnoza.module.profile.fragment;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the favorites whose type matches the fragment's works type.
 */
class OtherFavoritesFilterCallback implements ResultCallback<FavoriteJsonTO> {

    private final OtherFavoritesWorksFragment fragment;

    OtherFavoritesFilterCallback(OtherFavoritesWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyData(FavoriteJsonTO to) {
        filterByWorksType(to);
    }

    @Override
    public void onRequestFailed(Exception e) {

    }

    public void filterByWorksType(FavoriteJsonTO to) {
        // A null response stops here without notifying. A non-null one must carry a non-null child
        // list, because getChild() is iterated without a check.
        if (to != null) {
            if ("illus".equals(fragment.getWorksType())) {

                List<FavoriteJsonTO> list = new ArrayList<FavoriteJsonTO>();

               // For example, children typed illus, story, illus give a two-item list for an illus
               // fragment. A child with a null type never matches, since equals is called on the
               // literal.
               for(int i=0;i<to.getChild().size();i++){
                   if ("illus".equals(to.getChild().get(i).getType())) {
                       list.add(to.getChild().get(i));
                   }
               }
                FavoriteJsonTO ret = new FavoriteJsonTO();
                ret.setChild(list);

                // Delivers the filtered list even when it is empty, then returns so no later
                // branch runs.
                fragment.notifyDataChange(ret);
                return;
            }

            if ("strip".equals(fragment.getWorksType())) {

                List<FavoriteJsonTO> list = new ArrayList<FavoriteJsonTO>();

                for(int i=0;i<to.getChild().size();i++){
                    if ("strip".equals(to.getChild().get(i).getType())) {
                        list.add(to.getChild().get(i));
                    }
                }
                FavoriteJsonTO ret = new FavoriteJsonTO();
                ret.setChild(list);

                fragment.notifyDataChange(ret);
                return;
            }


            // Same filtering as above, keyed on "story", which OtherFavoritesStoryFragment returns
            // from getWorksType.
            if ("story".equals(fragment.getWorksType())) {

                List<FavoriteJsonTO> list = new ArrayList<FavoriteJsonTO>();

                for(int i=0;i<to.getChild().size();i++){
                    if ("story".equals(to.getChild().get(i).getType())) {
                        list.add(to.getChild().get(i));
                    }
                }
                FavoriteJsonTO ret = new FavoriteJsonTO();
                ret.setChild(list);

                fragment.notifyDataChange(ret);
                return;
            }

            // Same filtering, keyed on "community", which OtherFavoriteBlogFragment returns from
            // getWorksType.
            if ("community".equals(fragment.getWorksType())) {

                List<FavoriteJsonTO> list = new ArrayList<FavoriteJsonTO>();

                for(int i=0;i<to.getChild().size();i++){
                    if ("community".equals(to.getChild().get(i).getType())) {
                        list.add(to.getChild().get(i));
                    }
                }
                FavoriteJsonTO ret = new FavoriteJsonTO();
                ret.setChild(list);

                fragment.notifyDataChange(ret);
                return;
            }
        }
    }
}
