import os, sys
p=os.path.join(sys.argv[1] if len(sys.argv) > 1 else '.', 'src/main/java/app/home/ViewModelPresenter.kt')
s=open(p).read()
anchor='''    fun<T> useCaseValue(block: (DependencyContainer)-> T): T {
        return block(DependencyContainer.instance)
    }
'''
add='''
    /** Names the presenters use for [useCaseValue] and [createUseCase]. */
    fun<T> inject(block: (DependencyContainer)-> T): T = useCaseValue(block)
    fun<T> injectedValue(block: (DependencyContainer)-> T): T = useCaseValue(block)
    fun<U: Subscribable> useCase(useCase: (DependencyContainer) -> U): U = createUseCase(useCase)
    fun<U: Subscribable> injectUseCase(useCase: (DependencyContainer) -> U): U = createUseCase(useCase)
'''
assert anchor in s
s=s.replace(anchor, anchor+add)
open(p,'w').write(s)
