package app.usecase

import app.print.Product
import app.print.ProductType
import usecase.UseCase

/**
 * The photobook products that can be ordered: every product type the app knows.
 */
class GetAvailableProductsUseCase : UseCase<UseCase.Params, List<Product>>() {
    override suspend fun execute(params: UseCase.Params): List<Product> = ProductType.entries.map { Product(it) }
}
