/*
 * Marker interfaces for identified categories and their identified children.
 */
package app.model

interface Categorized : Identified {

    interface CategorizedChild : Identified
}
