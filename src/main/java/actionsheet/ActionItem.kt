/*
 * One sheet entry: a title, an optional icon id and an optional action.
 */
package actionsheet

import actionsheet.MenuAction

data class ActionItem(
  val title: String = "",
  val icon: Int? = null,
  val action: MenuAction? = null
)
