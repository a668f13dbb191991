/*
 * Holds the product picker's state: the selectable items, a subtitle used for load errors, the
 * selected product's state and one-shot navigation events. Loading starts at construction and
 * again on retry. The use case's result either fills the list and selects its first entry, or puts
 * an error text in the subtitle. Selection and continue clicks only rewrite or read the in-memory
 * list, so they depend on a load having filled it.
 */
package presentation.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.StringResIds
import app.error.ErrorItem
import app.print.Product
import app.print.ProductType
import app.usecase.GetAvailableProductsUseCase
import usecase.UseCase
import kotlinx.coroutines.launch
import presentation.base.Event
import productinfo.getSummary
import productinfo.toSelectedProductState
import resources.ResourceProvider

class ProductSelectionViewModel(
    private val getAvailableProductsInteractor: app.usecase.GetAvailableProductsUseCase,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {
    private val mutableItems = MutableLiveData<List<ProductSelectionItem>>()
    val items: LiveData<List<ProductSelectionItem>> = mutableItems

    private val mutableSubtitle = MutableLiveData<String>()
    private val subtitle: LiveData<String> = mutableSubtitle

    private val mutableSelectedProductType = MutableLiveData<ErrorItem?>()
    private val selectedProductType: LiveData<ErrorItem?> = mutableSelectedProductType

    private val mutableNavigation = MutableLiveData<presentation.base.Event<app.print.ProductType>>()
    val navigation: LiveData<presentation.base.Event<app.print.ProductType>> = mutableNavigation

    init {
        loadProducts()
    }

    fun getSubtitle() = subtitle

    fun getSelectedProductType() = selectedProductType


    /**
     * Marks every item whose type matches and clears the rest. When there is no list yet, only the
     * selected state is updated.
     */
    private fun selectProductType(productType: app.print.ProductType) {
        mutableItems.value?.let { currentItems ->
            mutableItems.value = currentItems.map { item ->
                item.copy(isSelected = item.productType == productType)
            }
        }
        mutableSelectedProductType.value = productType.toSelectedProductState()
    }

    private fun loadProducts() {
        mutableSubtitle.value = ""
        // The subtitle is cleared first so that a retry removes an earlier error text. Items
        // already shown stay until new ones arrive.
        viewModelScope.launch {
            getAvailableProductsInteractor.perform(UseCase.NoParams()) { result ->
                result.fold(
                    { products -> handleProductsLoaded(products) },
                    { showErrorMessage() },
                )
            }
        }
    }

    private fun showErrorMessage() {
        mutableSubtitle.value = resourceProvider.getString(app.di.StringResIds.productsLoadError)
    }

    /**
     * Items start unselected, and then the first one is selected. An empty list selects nothing
     * and leaves the previous selected state in place.
     */
    private fun handleProductsLoaded(products: List<app.print.Product>) {
        val productOptions = products.map { it.toSelectionItem() }
        mutableItems.value = productOptions
        mutableItems.value?.firstOrNull()?.let { selectProductType(it.productType) }
    }

    /**
     * Because this when is used as an expression, it must list every ProductType, so a new type
     * fails to compile until it gets a title.
     */
    private fun app.print.ProductType.getProductTitle(): String = when (this) {
        app.print.ProductType.Photobook -> resourceProvider.getString(app.di.StringResIds.photobookTitle)
        app.print.ProductType.PhotobookSquare -> resourceProvider.getString(app.di.StringResIds.photobookSquareTitle)
        app.print.ProductType.PhotobookZine -> resourceProvider.getString(app.di.StringResIds.photobookZineTitle)
    }

    private fun app.print.Product.toSelectionItem() = ProductSelectionItem(
        productType = productType,
        title = productType.getProductTitle(),
        summary = productType.getSummary(resourceProvider),
        isSelected = false,
    )

    private fun findSelectedItem(): ProductSelectionItem? {
        return mutableItems.value?.find { item -> item.isSelected }
    }

    /**
     * Does nothing when no item is selected, such as before any products have loaded.
     */
    fun onContinueClicked() {
        findSelectedItem()?.let { mutableNavigation.value = presentation.base.Event(it.productType) }
    }

    fun onItemSelected(productSelectionItem: ProductSelectionItem) {
        selectProductType(productSelectionItem.productType)
    }

    fun retry() {
        loadProducts()
    }
}
