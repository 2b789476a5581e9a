package app.model

/** Marks a model that has an identity of its own (see Categorized); it declares no members. */
interface Identified
