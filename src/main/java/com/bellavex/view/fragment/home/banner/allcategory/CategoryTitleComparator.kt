/*
 * Orders category items by title using compareValues, so the title's natural ordering decides; it
 * sorts the all-category list.
 */
package com.bellavex.view.fragment.home.banner.allcategory

import ie.dalmetix.model.CategoryItem

class CategoryTitleComparator : Comparator<CategoryItem> {
    override fun compare(o1: CategoryItem, o2: CategoryItem): Int {
        return compareValues(o1.title, o2.title)
    }
}
