package app.collection

import androidx.lifecycle.ViewModel

/** Scoped to a template category or favourites page; the pages keep their lists themselves. */
class TemplateCategoryViewModel : ViewModel()
